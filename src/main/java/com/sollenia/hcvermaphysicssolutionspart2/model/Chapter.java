package com.sollenia.hcvermaphysicssolutionspart2.model;

/*
    One solution file of a chapter: its "/chNN@/file.pdf" path and the name shown in the list
 */
public class Chapter {
    private String filePath;
    private String fileDisplayName;

    public Chapter(String filePath, String fileDisplayName) {
        this.filePath = filePath;
        this.fileDisplayName = fileDisplayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileDisplayName() {
        return fileDisplayName;
    }
}
