/*
 * Renders every page of one solution PDF as a bitmap in its own ImageView, stacked in the pdfPages
 * layout, with the toolbar titled from the fileDisplayName extra. The file is found by splitting
 * the subfilePath extra at '@' and appending both halves to the external storage directory and the
 * main folder name. An IOException while loading or rendering shows a toast and closes the screen.
 */
package com.sollenia.hcvermaphysicssolutionspart2;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/*
    Shows the pages of one downloaded solution file, one under the other
    subfilePath: "/chNN@/file.pdf" as in the main list, fileDisplayName: title of the Toolbar
 */
public class OpenPdf extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_pdf);
        setTitle(getIntent().getStringExtra("fileDisplayName"));

        // For example "/ch25@/25.short_ver_1.pdf" splits into "/ch25" and "/25.short_ver_1.pdf",
        // which are joined back without the '@'; a path with no '@' gives one element, and
        // mainString[1] then throws.
        String[] mainString = getIntent().getStringExtra("subfilePath").split("@");
        File file = new File(Environment.getExternalStorageDirectory() + HCVermaSolutionsPart2.mainFolderName + mainString[0] + mainString[1]);
        LinearLayout pdfPages = findViewById(R.id.pdfPages);

        // PDFBox on Android needs its resource loader set up with a context before any document is
        // loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            PDDocument document = PDDocument.load(file);
            try {
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    ImageView page = new ImageView(this);
                    // Keeps each page's aspect ratio when its bitmap is scaled to the layout's
                    // width.
                    page.setAdjustViewBounds(true);
                    page.setImageBitmap(renderer.renderImage(i));
                    pdfPages.addView(page);
                }
            } finally {
                // Closes the document even when rendering throws; that IOException still reaches
                // the outer catch.
                document.close();
            }
        } catch (IOException e) {
            // Not downloaded yet, or not a readable PDF
            Toast.makeText(getApplicationContext(), "Could not open the file. Please download the files first.", Toast.LENGTH_LONG).show();
            // Closes the screen so the user is back at the list instead of on an empty page.
            finish();
        }
    }
}
