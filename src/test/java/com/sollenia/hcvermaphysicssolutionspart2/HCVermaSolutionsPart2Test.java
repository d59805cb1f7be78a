/*
 * Drives the main screen under Robolectric through its startup permission request, the chapter
 * list and its expanding, and the download button's state from files on storage. It also covers
 * the answer to the permission request, the ads logged under the "Ads" tag, the back-press rating
 * dialog and opening a solution. The static helpers grantStorage, solutionFiles and tapChild and
 * the PERMISSION_TOAST text are shared with DownloadFilesTest and OpenPdfTest. solutionFiles
 * rebuilds each file's storage path from the adapter the same way OpenPdf does, by splitting the
 * Chapter path at '@'. That way tests can create or delete exactly the files the app checks.
 */
package com.sollenia.hcvermaphysicssolutionspart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sollenia.hcvermaphysicssolutionspart2.model.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HCVermaSolutionsPart2Test {
    /**
     * The toast text the app shows wherever storage permission is missing, compared by all three
     * test classes.
     */
    static final String PERMISSION_TOAST = "Permission to access external storage is required. Please grant the permission to the app.";

    static void grantStorage() {
        // Granted to the application, so activities set up afterwards see it too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /* Where the app keeps each of the solution files that its list shows */
    static List<File> solutionFiles(HCVermaSolutionsPart2 activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.expListView)).getExpandableListAdapter();
        List<File> files = new ArrayList<>();
        // Walks groups and then their children in list order, so the result's indexes follow the
        // list's rows.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                String[] path = ((Chapter) adapter.getChild(g, c)).getFilePath().split("@");
                files.add(new File(Environment.getExternalStorageDirectory() + HCVermaSolutionsPart2.mainFolderName + path[0] + path[1]));
            }
        }
        return files;
    }

    static void tapChild(Activity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.expListView);
        list.expandGroup(group);
        // The flat position counts visible rows, so the group is expanded first; packing (group,
        // child) and mapping it to a flat position makes performItemClick land on that child.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    @Test
    public void startOpensTheScreenAndAsksForStorage() {
        HCVermaSolutionsPart2 activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        assertTrue(activity.findViewById(R.id.adView) != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grantStorage();
        // A second activity set up once permission is held must make no request, so the app asks
        // only when the permission is missing.
        assertNull(shadowOf(Robolectric.setupActivity(HCVermaSolutionsPart2.class)).getLastRequestedPermission());
    }

    @Test
    public void chapterListShowsChaptersAndExpandsOnTap() {
        HCVermaSolutionsPart2 activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        ExpandableListView list = activity.findViewById(R.id.expListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // 25 groups running from Chapter 23 to Chapter 47 hold 36 files in total, so some chapters
        // carry more than one file.
        assertEquals(25, adapter.getGroupCount());
        assertEquals("Chapter 23: Heat and Temperature", groupText(list, 0));
        assertEquals("Chapter 47: The Special Theory of Relativity", groupText(list, 24));
        assertEquals(36, solutionFiles(activity).size());

        // Clicking a group row toggles it: the first click expands group 2 and the second
        // collapses it.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        list.performItemClick(null, flat, 2);
        assertTrue(list.isGroupExpanded(2));
        // No recycled view is passed, so each call inflates a fresh list_item row; the cast needs
        // that layout's root to be the TextView itself.
        assertEquals("Ch 25 - Exercise", ((TextView) adapter.getChildView(2, 0, false, null, list)).getText().toString());
        assertEquals("Ch 25 - Short Answers", ((TextView) adapter.getChildView(2, 1, true, null, list)).getText().toString());
        list.performItemClick(null, flat, 2);
        assertFalse(list.isGroupExpanded(2));
    }

    private static String groupText(ExpandableListView list, int group) {
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)).getText().toString();
    }

    @Test
    public void downloadButtonFollowsTheFilesOnStorageAtStartAndResume() throws Exception {
        ActivityController<HCVermaSolutionsPart2> controller = Robolectric.buildActivity(HCVermaSolutionsPart2.class).setup();
        Button button = controller.get().findViewById(R.id.btnDownload);
        assertEquals("Download Files", button.getText().toString());
        assertTrue(button.isEnabled());

        List<File> files = solutionFiles(controller.get());
        for (File file : files) {
            file.getParentFile().mkdirs();
            // createNewFile makes zero-byte files, and the button still counts them as downloaded,
            // so only their presence matters.
            assertTrue(file.createNewFile());
        }
        // Pausing and resuming re-runs the storage check, since the button follows the files only
        // at start and on resume.
        controller.pause().resume();
        assertEquals("All files downloaded", button.getText().toString());
        assertFalse(button.isEnabled());

        // Removing any single file, here the last of the 36, is enough to enable the button again.
        assertTrue(files.get(35).delete());
        controller.pause().resume();
        assertEquals("Download Files", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void permissionAnswerToastsOnlyADenial() {
        HCVermaSolutionsPart2 activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only a denial may toast, so the count stays at 0 after a grant.
        assertEquals(0, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(PERMISSION_TOAST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerIsRequestedAndInterstitialShownOnEveryResume() {
        ActivityController<HCVermaSolutionsPart2> controller = Robolectric.buildActivity(HCVermaSolutionsPart2.class).setup();
        // Setup includes the first resume, so one interstitial is already logged; each further
        // resume adds one more.
        assertEquals(1, adLogs("Banner ad requested"));
        assertEquals(1, adLogs("Interstitial ad shown"));
        controller.pause().resume();
        assertEquals(2, adLogs("Interstitial ad shown"));
    }

    private static int adLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Counts only debug entries with the exact message, so other "Ads" logs do not change
            // the totals.
            if (item.type == Log.DEBUG && item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main thread before the caller checks the dialog or the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog backDialog(Activity activity) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksToRateAndCancelKeepsTheApp() {
        grantStorage();
        HCVermaSolutionsPart2 activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        AlertDialog dialog = backDialog(activity);
        // Neutral dismisses the dialog and keeps the app open, positive opens the market listing
        // and finishes, and negative only finishes. A fresh activity is needed for the last case
        // because the first one is already finishing.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        press(backDialog(activity), DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sollenia.hcvermaphysicssolutionspart2", market.getDataString());
        assertTrue(activity.isFinishing());

        HCVermaSolutionsPart2 other = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        press(backDialog(other), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void rateOpensTheWebListingWhenNoAppTakesMarketLinks() {
        grantStorage();
        HCVermaSolutionsPart2 activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        // With checkActivities on, startActivity throws for intents nothing resolves. The market
        // link then finds no handler, while the http listing registered for the browser entry
        // does, so the app must fall back to the web listing.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.sollenia.hcvermaphysicssolutionspart2"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        press(backDialog(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingASolutionStartsOpenPdfOnlyWithPermission() {
        HCVermaSolutionsPart2 activity = Robolectric.setupActivity(HCVermaSolutionsPart2.class);
        // Drops activities started during setup, so the null check below sees only what the tap
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        tapChild(activity, 2, 1);
        assertEquals(PERMISSION_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grantStorage();
        tapChild(activity, 2, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPdf.class.getName(), intent.getComponent().getClassName());
        // The extra carries the Chapter's raw path, with '@' still between folder and file name,
        // for OpenPdf to split.
        assertEquals("/ch25@/25.short_ver_1.pdf", intent.getStringExtra("subfilePath"));
        assertEquals("Ch 25 - Short Answers", intent.getStringExtra("fileDisplayName"));
    }
}
