/*
 * Checks the main screen's Download Files button end to end against files served from a temporary
 * folder. Before each test the https handler is installed, "filehost.dir" is pointed at the
 * folder, and one small file is written for each solution path, holding "served " plus its name.
 * This lets each download be compared byte for byte. The cases are a full run, a file already
 * present, missing permission or network, a file the host lacks and a dropped transfer, each
 * checking the button's text and enabled state afterwards.
 */
package com.sollenia.hcvermaphysicssolutionspart2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import filehost.FileHostStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadFilesTest {
    @Rule
    public TemporaryFolder hostFolder = new TemporaryFolder();
    private HCVermaSolutionsPart2 activity;
    private Button button;
    private List<File> files;

    @Before
    public void serveAllFiles() throws Exception {
        FileHostStandIn.install();
        // The host reads this property on each connection, so it must be set before any download
        // starts.
        System.setProperty("filehost.dir", hostFolder.getRoot().getPath());
        activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        button = activity.findViewById(R.id.btnDownload);
        files = HCVermaSolutionsPart2Test.solutionFiles(activity);
        for (File file : files) {
            // Each file's content differs, so a file written to the wrong path fails the byte
            // comparison.
            Files.write(served(file).toPath(), ("served " + file.getName()).getBytes("UTF-8"));
        }
    }

    private File served(File file) {
        return new File(hostFolder.getRoot(), file.getName());
    }

    /* Presses Download and lets the task run to its end */
    private void download() throws Exception {
        button.performClick();
        // The download runs as an AsyncTask; a no-op queued on the serial executor can only run
        // once every task queued before it has finished.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Runs what the task posted back to the main thread, such as the button's final text,
        // before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsEveryFileIntoItsChapterFolder() throws Exception {
        HCVermaSolutionsPart2Test.grantStorage();
        button.performClick();
        assertEquals("Downloading Files (In Progress...)", button.getText().toString());
        assertFalse(button.isEnabled());
        download();
        for (File file : files) {
            assertArrayEquals(Files.readAllBytes(served(file).toPath()), Files.readAllBytes(file.toPath()));
        }
        assertEquals("All files downloaded", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void keepsAFileAlreadyOnStorage() throws Exception {
        HCVermaSolutionsPart2Test.grantStorage();
        files.get(0).getParentFile().mkdirs();
        // A file already at its path with other content must come through the run unchanged, while
        // later files are still fetched.
        Files.write(files.get(0).toPath(), "kept".getBytes("UTF-8"));
        download();
        assertEquals("kept", new String(Files.readAllBytes(files.get(0).toPath()), "UTF-8"));
        assertTrue(files.get(1).exists());
    }

    @Test
    public void withoutNetworkOrPermissionNothingIsFetched() throws Exception {
        // No permission has been granted yet, so the click only shows the permission toast.
        download();
        assertEquals(HCVermaSolutionsPart2Test.PERMISSION_TOAST, ShadowToast.getTextOfLatestToast());
        assertFalse(files.get(0).exists());

        HCVermaSolutionsPart2Test.grantStorage();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; with permission now granted, this is what
        // stops the run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        download();
        assertEquals("Please enable Network connection to download files.", ShadowToast.getTextOfLatestToast());
        assertFalse(files.get(0).exists());
        assertEquals("Download Files", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aFileTheHostLacksStopsTheRun() throws Exception {
        HCVermaSolutionsPart2Test.grantStorage();
        // Removing index 10 from the host shows the run stops at the first failure: file 9
        // arrives, while files 10 and 11 do not, and the button returns to its starting state.
        assertTrue(served(files.get(10)).delete());
        download();
        assertTrue(files.get(9).exists());
        assertFalse(files.get(10).exists());
        assertFalse(files.get(11).exists());
        assertEquals("Download Files", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aDroppedTransferIsFetchedAgain() throws Exception {
        HCVermaSolutionsPart2Test.grantStorage();
        // Each served file now fails after 4 bytes. The property is cleared in finally because
        // system properties are JVM-wide and would break later tests.
        System.setProperty("filehost.dropAfter", "4");
        try {
            download();
        } finally {
            System.clearProperty("filehost.dropAfter");
        }
        // No partial file may be left at the path after the failed transfer.
        assertFalse(files.get(0).exists());
        assertEquals("Download Files", button.getText().toString());
        // A second run against the full host fetches the first file in full, so the failed attempt
        // left nothing that counts as downloaded.
        download();
        assertArrayEquals(Files.readAllBytes(served(files.get(0)).toPath()), Files.readAllBytes(files.get(0).toPath()));
    }
}
