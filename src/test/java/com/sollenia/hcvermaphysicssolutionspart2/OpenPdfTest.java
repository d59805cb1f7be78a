/*
 * Opens OpenPdf the way the list does: it grants storage, taps group 2, child 1 on a fresh main
 * screen, then builds OpenPdf from the intent that tap started. One test first writes a two-page
 * PDF at that solution's storage path. It expects two page views and the item's name as the title.
 * The other leaves the file absent and expects the error toast and the screen finishing.
 */
package com.sollenia.hcvermaphysicssolutionspart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenPdfTest {

    private static OpenPdf openFromList(int group, int child) {
        HCVermaSolutionsPart2Test.grantStorage();
        HCVermaSolutionsPart2 main = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        HCVermaSolutionsPart2Test.tapChild(main, group, child);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() runs onCreate, so loading and rendering, or the toast and finish, are done
        // before get() returns.
        return Robolectric.buildActivity(OpenPdf.class, intent).setup().get();
    }

    @Test
    public void showsTheSolutionPagesUnderItsName() throws Exception {
        // Index 3 of solutionFiles must be the path that group 2, child 1 opens, since both follow
        // list order; the page count below depends on the two matching.
        File file = HCVermaSolutionsPart2Test.solutionFiles(Robolectric.setupActivity(HCVermaSolutionsPart2.class)).get(3);
        file.getParentFile().mkdirs();
        PDDocument document = new PDDocument();
        document.addPage(new PDPage());
        document.addPage(new PDPage());
        document.save(file);
        // Saving and closing completes the file before OpenPdf loads it.
        document.close();

        OpenPdf openPdf = openFromList(2, 1);
        assertEquals("Ch 25 - Short Answers", openPdf.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((LinearLayout) openPdf.findViewById(R.id.pdfPages)).getChildCount());
    }

    @Test
    public void aSolutionNotDownloadedIsToldAndClosed() {
        OpenPdf openPdf = openFromList(2, 1);
        assertEquals("Could not open the file. Please download the files first.", ShadowToast.getTextOfLatestToast());
        assertTrue(openPdf.isFinishing());
    }
}
