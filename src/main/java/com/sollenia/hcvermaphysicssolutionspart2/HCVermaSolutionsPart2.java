/*
 * Shows a two-level list of chapters and their PDF solution files, opens a chosen file in OpenPdf,
 * and downloads the whole set of files to external storage when the user asks. onCreate asks for
 * storage permission, fills listDataHeader and listDataChild, binds them to the list, sets up the
 * download button and loads ads. A tap on the button starts DownloadFilesJob. It checks permission
 * and network on the UI thread, fetches each missing file on a background thread, and then
 * refreshes the button. downloadButtonView sets the button text and enabled state from
 * asyncTaskStatus and allFilesExist, and it runs again on every resume. Pressing back shows a
 * dialog that offers to rate the app or leave it.
 */
package com.sollenia.hcvermaphysicssolutionspart2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollenia.hcvermaphysicssolutionspart2.ads.AdManager;
import com.sollenia.hcvermaphysicssolutionspart2.model.Chapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    String Array for Download Files operation [Update the count when File added and removed from the array]
    downloadFilesStringArray: DownloadFiles operation parameter array for Async Task

    Total Files to Download: 36
 */

public class HCVermaSolutionsPart2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from listDataHeader and listDataChild. Its constructor takes both, so prepareListData
     * must fill them before it is created.
     */
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;
    /**
     * Group titles in display order. A title's index here is the group position the list reports
     * on clicks.
     */
    private List<String> listDataHeader;
    /**
     * Maps each group title to its files. The key is the title text, so two equal titles would
     * share one entry and the later put would replace the earlier list.
     */
    private HashMap<String, List<Chapter>> listDataChild;
    /**
     * Its label and enabled state are changed only by downloadButtonView and by onPreExecute of
     * the download job.
     */
    private Button btnDownload;
    /**
     * Tags the storage request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * Root folder below the external storage directory. Every file path here is this value, then a
     * "/chNN" subfolder, then a "/NN.kind_ver_1.pdf" name.
     */
    static String mainFolderName = "/HC Verma Solutions/Physics-Part-2";
    /**
     * Holds "" before any download, "inProgress" while the job's background loop runs, and
     * "completed" once onPostExecute has run. downloadButtonView reads it to decide whether the
     * button may be enabled.
     */
    private String asyncTaskStatus = "";

    /**
     * Order matters here. prepareListData must run before the adapter is built, and btnDownload
     * must be found before downloadButtonView sets its text. AdManager.createAd runs before
     * onResume, where AdManager is asked for the cached interstitial.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hc_verma_solutions_part_2);

        //Ask Storage Permission
        askStoragePermission();

        // get the listview
        expListView = findViewById(R.id.expListView);

        // preparing list data
        prepareListData();
        // Only this button is registered with the activity's onClick, so that method has a single
        // case.
        btnDownload = findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        //Download Button
        downloadButtonView();

        //Ads
        AdManager.createAd(getApplicationContext());
        // The banner loads a fresh request each time the activity is created.
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group itself.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Finds the clicked file by group title, then by child index, and passes its path and
            // display name to OpenPdf. For example, group 2, child 1 is Chapter 25's second entry,
            // "/ch25@/25.short_ver_1.pdf" with "Ch 25 - Short Answers".
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // On API 23 and above, storage access must be granted at runtime, so the viewer
                // opens only after checkPermission succeeds. Below 23 the permission is granted at
                // install and no check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //If API 23 and above Runtime Permission Check
                    if (checkPermission()) {    //Permission Allowed
                        //calling Open PDF activity with 'subfilePath' data
                        Intent intent = new Intent();
                        // The path still has "@" between the subfolder and the file name, the same
                        // form that allFilesExist splits.
                        intent.setClass(getApplicationContext(), OpenPdf.class).putExtra("subfilePath",
                                listDataChild.get(
                                        listDataHeader.get(groupPosition)).get(
                                        childPosition).getFilePath());

                        //Extra data (File Name to display at top of Toolbar)
                        intent.setClass(getApplicationContext(), OpenPdf.class).putExtra("fileDisplayName",
                                listDataChild.get(
                                        listDataHeader.get(groupPosition)).get(
                                        childPosition).getFileDisplayName());

                        startActivity(intent);
                    } else {    //Permission not allowed: So Request Permission
                        // Without permission nothing opens. The user is told why and the system
                        // prompt is shown again, so a second tap is needed after granting.
                        Toast.makeText(getApplicationContext(), "Permission to access external storage is required. Please grant the permission to the app.", Toast.LENGTH_LONG).show();
                        requestPermission();
                    }

                } else {    //If API less then 23
                    //calling Open PDF activity with 'subfilePath' data
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), OpenPdf.class).putExtra("subfilePath",
                            listDataChild.get(
                                    listDataHeader.get(groupPosition)).get(
                                    childPosition).getFilePath());

                    //Extra data (File Name to display at top of Toolbar)
                    intent.setClass(getApplicationContext(), OpenPdf.class).putExtra("fileDisplayName",
                            listDataChild.get(
                                    listDataHeader.get(groupPosition)).get(
                                    childPosition).getFileDisplayName());

                    startActivity(intent);
                }
                return false;
            }
        });
    }

    /*
     * Preparing the list data
     */

    private void prepareListData() {
        // Builds new lists on every call, so running it again replaces the data rather than adding
        // to it. It adds 25 chapter titles and 36 files in all.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<Chapter>>();

        // Adding group data
        listDataHeader.add("Chapter 23: Heat and Temperature");
        listDataHeader.add("Chapter 24: Kinetic Theory of Gases");
        listDataHeader.add("Chapter 25: Calorimetry");
        listDataHeader.add("Chapter 26: Laws of Thermodynamics");
        listDataHeader.add("Chapter 27: Specific Heat Capacities of gases");
        listDataHeader.add("Chapter 28: Heat Transfer");
        listDataHeader.add("Chapter 29: Electric Field and Potential");
        listDataHeader.add("Chapter 30: Gausss Law");
        listDataHeader.add("Chapter 31: Capacitor");
        listDataHeader.add("Chapter 32: Electric Current in Conductors");
        listDataHeader.add("Chapter 33: Electric Current");
        listDataHeader.add("Chapter 34: Magnetic Field");
        listDataHeader.add("Chapter 35: Magnetic Field Due to Current");
        listDataHeader.add("Chapter 36: Permanent Magnets");
        listDataHeader.add("Chapter 37: Magnetic Properties of Matter");
        listDataHeader.add("Chapter 38: Electromagnetic Induction ");
        listDataHeader.add("Chapter 39: Alternating Current");
        listDataHeader.add("Chapter 40: Electromagnetic Waves ");
        listDataHeader.add("Chapter 41: Electric Current Through Gases");
        listDataHeader.add("Chapter 42: Photo Electric Effect");
        listDataHeader.add("Chapter 43: Bohrs Theory and Physics of Atom");
        listDataHeader.add("Chapter 44: X-Rays");
        listDataHeader.add("Chapter 45: Semiconductor and Semiconductor Devices");
        listDataHeader.add("Chapter 46: The Nucleus");
        listDataHeader.add("Chapter 47: The Special Theory of Relativity");

        // Adding child data
        //Children of Chapter 23
        List<Chapter> ch23 = new ArrayList<Chapter>();
        // Each Chapter pairs a file path in "/subfolder@/file" form with the label shown in the
        // list. The same 36 paths appear in allFilesExist and in the download array in onClick, so
        // adding or removing a file means changing all three places.
        ch23.add(new Chapter("/ch23@/23.exer_ver_1.pdf",
                "Ch 23 - Exercise"));

        //Children of Chapter 24
        List<Chapter> ch24 = new ArrayList<Chapter>();
        ch24.add(new Chapter("/ch24@/24.exer_ver_1.pdf",
                "Ch 24 - Exercise"));

        //Children of Chapter 25
        List<Chapter> ch25 = new ArrayList<Chapter>();
        ch25.add(new Chapter("/ch25@/25.exer_ver_1.pdf",
                "Ch 25 - Exercise"));
        // A chapter can have more than one child. The list draws one row per Chapter, so Chapter
        // 25 shows two rows.
        ch25.add(new Chapter("/ch25@/25.short_ver_1.pdf",
                "Ch 25 - Short Answers"));

        //Children of Chapter 26
        List<Chapter> ch26 = new ArrayList<Chapter>();
        ch26.add(new Chapter("/ch26@/26.exer_ver_1.pdf",
                "Ch 26 - Exercise"));

        //Children of Chapter 27
        List<Chapter> ch27 = new ArrayList<Chapter>();
        ch27.add(new Chapter("/ch27@/27.exer_ver_1.pdf",
                "Ch 27 - Exercise"));

        //Children of Chapter 28
        List<Chapter> ch28 = new ArrayList<Chapter>();
        ch28.add(new Chapter("/ch28@/28.exer_ver_1.pdf",
                "Ch 28 - Exercise"));

        //Children of Chapter 29
        List<Chapter> ch29 = new ArrayList<Chapter>();
        ch29.add(new Chapter("/ch29@/29.exer_ver_1.pdf",
                "Ch 29 - Exercise"));
        ch29.add(new Chapter("/ch29@/29.obj_ver_1.pdf",
                "Ch 29 - Objectives"));

        //Children of Chapter 30
        List<Chapter> ch30 = new ArrayList<Chapter>();
        ch30.add(new Chapter("/ch30@/30.exer_ver_1.pdf",
                "Ch 30 - Exercise"));
        ch30.add(new Chapter("/ch30@/30.obj_ver_1.pdf",
                "Ch 30 - Objectives"));

        //Children of Chapter 31
        List<Chapter> ch31 = new ArrayList<Chapter>();
        ch31.add(new Chapter("/ch31@/31.exer_ver_1.pdf",
                "Ch 31 - Exercise"));
        ch31.add(new Chapter("/ch31@/31.obj_ver_1.pdf",
                "Ch 31 - Objectives"));

        //Children of Chapter 32
        List<Chapter> ch32 = new ArrayList<Chapter>();
        ch32.add(new Chapter("/ch32@/32.exer_ver_1.pdf",
                "Ch 32 - Exercise"));
        ch32.add(new Chapter("/ch32@/32.obj_ver_1.pdf",
                "Ch 32 - Objectives"));

        //Children of Chapter 33
        List<Chapter> ch33 = new ArrayList<Chapter>();
        ch33.add(new Chapter("/ch33@/33.exer_ver_1.pdf",
                "Ch 33 - Exercise"));
        ch33.add(new Chapter("/ch33@/33.obj_ver_1.pdf",
                "Ch 33 - Objectives"));

        //Children of Chapter 34
        List<Chapter> ch34 = new ArrayList<Chapter>();
        ch34.add(new Chapter("/ch34@/34.exer_ver_1.pdf",
                "Ch 34 - Exercise"));
        ch34.add(new Chapter("/ch34@/34.obj_ver_1.pdf",
                "Ch 34 - Objectives"));

        //Children of Chapter 35
        List<Chapter> ch35 = new ArrayList<Chapter>();
        ch35.add(new Chapter("/ch35@/35.exer_ver_1.pdf",
                "Ch 35 - Exercise"));
        ch35.add(new Chapter("/ch35@/35.obj_ver_1.pdf",
                "Ch 35 - Objectives"));

        //Children of Chapter 36
        List<Chapter> ch36 = new ArrayList<Chapter>();
        ch36.add(new Chapter("/ch36@/36.exer_ver_1.pdf",
                "Ch 36 - Exercise"));

        //Children of Chapter 37
        List<Chapter> ch37 = new ArrayList<Chapter>();
        ch37.add(new Chapter("/ch37@/37.exer_ver_1.pdf",
                "Ch 37 - Exercise"));
        ch37.add(new Chapter("/ch37@/37.obj_ver_1.pdf",
                "Ch 37 - Objectives"));

        //Children of Chapter 38
        List<Chapter> ch38 = new ArrayList<Chapter>();
        ch38.add(new Chapter("/ch38@/38.exer_ver_1.pdf",
                "Ch 38 - Exercise"));
        ch38.add(new Chapter("/ch38@/38.obj_ver_1.pdf",
                "Ch 38 - Objectives"));

        //Children of Chapter 39
        List<Chapter> ch39 = new ArrayList<Chapter>();
        ch39.add(new Chapter("/ch39@/39.exer_ver_1.pdf",
                "Ch 39 - Exercise"));
        ch39.add(new Chapter("/ch39@/39.obj_ver_1.pdf",
                "Ch 39 - Objectives"));

        //Children of Chapter 40
        List<Chapter> ch40 = new ArrayList<Chapter>();
        ch40.add(new Chapter("/ch40@/40.exer_ver_1.pdf",
                "Ch 40 - Exercise"));

        //Children of Chapter 41
        List<Chapter> ch41 = new ArrayList<Chapter>();
        ch41.add(new Chapter("/ch41@/41.exer_ver_1.pdf",
                "Ch 41 - Exercise"));

        //Children of Chapter 42
        List<Chapter> ch42 = new ArrayList<Chapter>();
        ch42.add(new Chapter("/ch42@/42.exer_ver_1.pdf",
                "Ch 42 - Exercise"));

        //Children of Chapter 43
        List<Chapter> ch43 = new ArrayList<Chapter>();
        ch43.add(new Chapter("/ch43@/43.exer_ver_1.pdf",
                "Ch 43 - Exercise"));

        //Children of Chapter 44
        List<Chapter> ch44 = new ArrayList<Chapter>();
        ch44.add(new Chapter("/ch44@/44.exer_ver_1.pdf",
                "Ch 44 - Exercise"));

        //Children of Chapter 45
        List<Chapter> ch45 = new ArrayList<Chapter>();
        ch45.add(new Chapter("/ch45@/45.exer_ver_1.pdf",
                "Ch 45 - Exercise"));

        //Children of Chapter 46
        List<Chapter> ch46 = new ArrayList<Chapter>();
        ch46.add(new Chapter("/ch46@/46.exer_ver_1.pdf",
                "Ch 46 - Exercise"));


        //Children of Chapter 47
        List<Chapter> ch47 = new ArrayList<Chapter>();
        ch47.add(new Chapter("/ch47@/47.exer_ver_1.pdf",
                "Ch 47 - Exercise"));

        // Header and child list are paired by position. Index 0 is Chapter 23, so index k maps to
        // chapter 23+k, up to index 24 for Chapter 47. If listDataHeader is reordered without
        // changing these indices, files end up under the wrong chapter.
        listDataChild.put(listDataHeader.get(0), ch23); // Header, Child data
        listDataChild.put(listDataHeader.get(1), ch24);
        listDataChild.put(listDataHeader.get(2), ch25);
        listDataChild.put(listDataHeader.get(3), ch26);
        listDataChild.put(listDataHeader.get(4), ch27);
        listDataChild.put(listDataHeader.get(5), ch28);
        listDataChild.put(listDataHeader.get(6), ch29);
        listDataChild.put(listDataHeader.get(7), ch30);
        listDataChild.put(listDataHeader.get(8), ch31);
        listDataChild.put(listDataHeader.get(9), ch32);
        listDataChild.put(listDataHeader.get(10), ch33);
        listDataChild.put(listDataHeader.get(11), ch34);
        listDataChild.put(listDataHeader.get(12), ch35);
        listDataChild.put(listDataHeader.get(13), ch36);
        listDataChild.put(listDataHeader.get(14), ch37);
        listDataChild.put(listDataHeader.get(15), ch38);
        listDataChild.put(listDataHeader.get(16), ch39);
        listDataChild.put(listDataHeader.get(17), ch40);
        listDataChild.put(listDataHeader.get(18), ch41);
        listDataChild.put(listDataHeader.get(19), ch42);
        listDataChild.put(listDataHeader.get(20), ch43);
        listDataChild.put(listDataHeader.get(21), ch44);
        listDataChild.put(listDataHeader.get(22), ch45);
        listDataChild.put(listDataHeader.get(23), ch46);
        listDataChild.put(listDataHeader.get(24), ch47);
    }

    /*
    For Marshmallow, Ask Permission from user at runtime
    */
    public void askStoragePermission() {
        // Runs only on API 23 and above, because earlier versions grant storage access at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If permission is already held, nothing happens. Otherwise the system dialog is shown
            // and the answer arrives in onRequestPermissionsResult.
            if (checkPermission()) {

            } else {
                requestPermission();
            }
        }
    }

    private boolean checkPermission() {
        // Only write access to external storage is checked. The same check gates both opening a
        // file from the list and starting a download.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // Returns at once. The user's answer comes back later through onRequestPermissionsResult
        // with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Only logs and warns, and nothing is retried. After a grant, the user must repeat the open or
     * download they tried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults is empty if the request was cancelled, hence the length check.
                // Index 0 is the one permission that was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permission", "Permission Granted, Now you can use external storage.");
                } else {
                    Log.d("Permission", "Permission Denied, You cannot use external storage.");
                    Toast.makeText(getApplicationContext(), "Permission to access external storage is required. Please grant the permission to the app.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /*
    * To Check files exist in the storage or not
     */

    private boolean allFilesExist() {
        // Starts true and turns false at the first missing file or on any exception.
        boolean fileExists = true;
        //File List
        String[] listOfFiles = {
                "/ch23@/23.exer_ver_1.pdf", "/ch24@/24.exer_ver_1.pdf", "/ch25@/25.exer_ver_1.pdf", "/ch25@/25.short_ver_1.pdf", "/ch26@/26.exer_ver_1.pdf",
                "/ch27@/27.exer_ver_1.pdf", "/ch28@/28.exer_ver_1.pdf", "/ch29@/29.exer_ver_1.pdf", "/ch29@/29.obj_ver_1.pdf", "/ch30@/30.exer_ver_1.pdf",
                "/ch30@/30.obj_ver_1.pdf", "/ch31@/31.exer_ver_1.pdf", "/ch31@/31.obj_ver_1.pdf", "/ch32@/32.exer_ver_1.pdf", "/ch32@/32.obj_ver_1.pdf",
                "/ch33@/33.exer_ver_1.pdf", "/ch33@/33.obj_ver_1.pdf", "/ch34@/34.exer_ver_1.pdf", "/ch34@/34.obj_ver_1.pdf", "/ch35@/35.exer_ver_1.pdf",
                "/ch35@/35.obj_ver_1.pdf", "/ch36@/36.exer_ver_1.pdf", "/ch37@/37.exer_ver_1.pdf", "/ch37@/37.obj_ver_1.pdf", "/ch38@/38.exer_ver_1.pdf",
                "/ch38@/38.obj_ver_1.pdf", "/ch39@/39.exer_ver_1.pdf", "/ch39@/39.obj_ver_1.pdf", "/ch40@/40.exer_ver_1.pdf", "/ch41@/41.exer_ver_1.pdf",
                "/ch42@/42.exer_ver_1.pdf", "/ch43@/43.exer_ver_1.pdf", "/ch44@/44.exer_ver_1.pdf", "/ch45@/45.exer_ver_1.pdf", "/ch46@/46.exer_ver_1.pdf",
                "/ch47@/47.exer_ver_1.pdf"
        };

        try {
            //file exist check
            for (int i = 0; i < listOfFiles.length; i++) {
                // Splitting "/ch23@/23.exer_ver_1.pdf" on "@" gives "/ch23" and
                // "/23.exer_ver_1.pdf". These are appended to the external storage directory and
                // mainFolderName to form the full path.
                String[] mainString = listOfFiles[i].split("@");
                String subFolderName = mainString[0];
                String fileName = mainString[1];
                String filePath = Environment.getExternalStorageDirectory() + mainFolderName + subFolderName + fileName;  //For Extracting File
                File newFile = new File(filePath);
                // Stops at the first missing file. A leftover "NN...pdf.part" file has a different
                // name, so it does not count as present.
                if (!newFile.exists()) {   //For File Download: File does not exist
                    fileExists = false;
                    break;
                }
            }
        } catch (Exception ex) {
            // Any failure while building or checking paths, such as an entry without "@" leaving
            // no second field, is treated as missing files, so the button stays enabled.
            fileExists = false;
        }
        return fileExists;
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new DownloadFilesJob, because an AsyncTask instance can be executed
        // only once.
        switch (v.getId()) {
            // Element 0 is the count of entries that follow. Each later entry has three
            // "@"-separated fields: subfolder, file name and URL. The count must not exceed the
            // number of entries, or the background loop reads past the array and the job ends as
            // "failed". A count that is too small leaves the last entries undownloaded.
            case R.id.btnDownload:

                // The params will be passed onto the next method.
                // Update the count when File added and removed from the array
                // param[0] = Total Files to Download
                // param[1] = Folder Name with file path to download, @ = Parameter Delimiter


                String[] downloadFilesStringArray = new String[]{
                        "36", "/ch23@/23.exer_ver_1.pdf@https://www.dropbox.com/s/ltaqfl2fwnjjbet/23.exer_ver_1.pdf?dl=1",
                        "/ch24@/24.exer_ver_1.pdf@https://www.dropbox.com/s/solwvjj8xf39bgo/24.exer_ver_1.pdf?dl=1",
                        "/ch25@/25.exer_ver_1.pdf@https://www.dropbox.com/s/0ky7yotpzoqq51a/25.exer_ver_1.pdf?dl=1",
                        "/ch25@/25.short_ver_1.pdf@https://www.dropbox.com/s/gwa6k8vnkc0yzgf/25.short_ver_1.pdf?dl=1",
                        "/ch26@/26.exer_ver_1.pdf@https://www.dropbox.com/s/o3ozsas3lrdk8vj/26.exer_ver_1.pdf?dl=1",
                        "/ch27@/27.exer_ver_1.pdf@https://www.dropbox.com/s/2qftwv735r0d2tr/27.exer_ver_1.pdf?dl=1",
                        "/ch28@/28.exer_ver_1.pdf@https://www.dropbox.com/s/6ybgztvm8prljgn/28.exer_ver_1.pdf?dl=1",
                        "/ch29@/29.exer_ver_1.pdf@https://www.dropbox.com/s/1gxzuvztozbggpu/29.exer_ver_1.pdf?dl=1",
                        "/ch29@/29.obj_ver_1.pdf@https://www.dropbox.com/s/0n5mn1q1r27ht7a/29.obj_ver_1.pdf?dl=1",
                        "/ch30@/30.exer_ver_1.pdf@https://www.dropbox.com/s/pp61nr6xrh9gzjl/30.exer_ver_1.pdf?dl=1",
                        "/ch30@/30.obj_ver_1.pdf@https://www.dropbox.com/s/lie0dh6j9gnb52u/30.obj_ver_1.pdf?dl=1",
                        "/ch31@/31.exer_ver_1.pdf@https://www.dropbox.com/s/yy76se60ckejfpq/31.exer_ver_1.pdf?dl=1",
                        "/ch31@/31.obj_ver_1.pdf@https://www.dropbox.com/s/uaf4f6p396tx5gc/31.obj_ver_1.pdf?dl=1",
                        "/ch32@/32.exer_ver_1.pdf@https://www.dropbox.com/s/rf4uvmlaqtm0t83/32.exer_ver_1.pdf?dl=1",
                        "/ch32@/32.obj_ver_1.pdf@https://www.dropbox.com/s/ojr2yt9tnbq6aim/32.obj_ver_1.pdf?dl=1",
                        "/ch33@/33.exer_ver_1.pdf@https://www.dropbox.com/s/wqdqg9036p91lgd/33.exer_ver_1.pdf?dl=1",
                        "/ch33@/33.obj_ver_1.pdf@https://www.dropbox.com/s/dxaa42kwwhfdd3x/33.obj_ver_1.pdf?dl=1",
                        "/ch34@/34.exer_ver_1.pdf@https://www.dropbox.com/s/8vvv6wsaewlx3u9/34.exer_ver_1.pdf?dl=1",
                        "/ch34@/34.obj_ver_1.pdf@https://www.dropbox.com/s/fsangfb7d2ggrb0/34.obj_ver_1.pdf?dl=1",
                        "/ch35@/35.exer_ver_1.pdf@https://www.dropbox.com/s/wsctxtfkoih8xdv/35.exer_ver_1.pdf?dl=1",
                        "/ch35@/35.obj_ver_1.pdf@https://www.dropbox.com/s/flig84nfbxaanyi/35.obj_ver_1.pdf?dl=1",
                        "/ch36@/36.exer_ver_1.pdf@https://www.dropbox.com/s/uu7qjhsztasubu7/36.exer_ver_1.pdf?dl=1",
                        "/ch37@/37.exer_ver_1.pdf@https://www.dropbox.com/s/ewyghovf4ca4ybl/37.exer_ver_1.pdf?dl=1",
                        "/ch37@/37.obj_ver_1.pdf@https://www.dropbox.com/s/t7uthluqacqnzlw/37.obj_ver_1.pdf?dl=1",
                        "/ch38@/38.exer_ver_1.pdf@https://www.dropbox.com/s/5n8l7tfjj9izfk0/38.exer_ver_1.pdf?dl=1",
                        "/ch38@/38.obj_ver_1.pdf@https://www.dropbox.com/s/iihu0hrwo6m39bm/38.obj_ver_1.pdf?dl=1",
                        "/ch39@/39.exer_ver_1.pdf@https://www.dropbox.com/s/a8gvvvivyx5oydt/39.exer_ver_1.pdf?dl=1",
                        "/ch39@/39.obj_ver_1.pdf@https://www.dropbox.com/s/s5ojbtz8harzv2w/39.obj_ver_1.pdf?dl=1",
                        "/ch40@/40.exer_ver_1.pdf@https://www.dropbox.com/s/ppxurjludfkl0v6/40.exer_ver_1.pdf?dl=1",
                        "/ch41@/41.exer_ver_1.pdf@https://www.dropbox.com/s/q7tfnkhnqaihee4/41.exer_ver_1.pdf?dl=1",
                        "/ch42@/42.exer_ver_1.pdf@https://www.dropbox.com/s/mqr21o7qyz63r32/42.exer_ver_1.pdf?dl=1",
                        "/ch43@/43.exer_ver_1.pdf@https://www.dropbox.com/s/e6fciol6svnm94i/43.exer_ver_1.pdf?dl=1",
                        "/ch44@/44.exer_ver_1.pdf@https://www.dropbox.com/s/x7p7afx0wjvofi6/44.exer_ver_1.pdf?dl=1",
                        "/ch45@/45.exer_ver_1.pdf@https://www.dropbox.com/s/kwvd28gua6v2l3i/45.exer_ver_1.pdf?dl=1",
                        "/ch46@/46.exer_ver_1.pdf@https://www.dropbox.com/s/ya2scv9wqb2rk1q/46.exer_ver_1.pdf?dl=1",
                        "/ch47@/47.exer_ver_1.pdf@https://www.dropbox.com/s/mb98bzqhszq088w/47.exer_ver_1.pdf?dl=1"
                };

                //Initialize the asynctask class. The constructor takes no arguments.
                DownloadFilesJob downloadFilesJob = new DownloadFilesJob();
                //executes the Async task. The array is passed as an argument.
                downloadFilesJob.execute(downloadFilesStringArray);

                break;
        }
    }

    /*
    Check Network Connection Availability before Downloading files
     */
    private boolean checkNetworkConnection() {
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false. A network that is present but not connected also gives false. A
        // true result says nothing about whether the file host can be reached; such failures show
        // up later as exceptions in doInBackground.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /*
    Async Task to download files from url
     */
    private class DownloadFilesJob extends AsyncTask<String, Void, String> {
        /**
         * Both flags are set on the UI thread in onPreExecute before doInBackground starts. They
         * are read there to decide whether any work is done.
         */
        boolean isNetworkAvailable;
        boolean permissionGranted;

        /**
         * If permission or network is missing, the user is told and the button is left as it was.
         * doInBackground then skips the loop, but onPostExecute still runs and refreshes the
         * button. If both are present, the button is disabled at once, so another job cannot start
         * while this one runs.
         */
        @Override
        protected void onPreExecute() {
            //Check Storage Permission and Network Connection
            permissionGranted = checkPermission();
            isNetworkAvailable = checkNetworkConnection();
            if (!permissionGranted || !isNetworkAvailable) {
                if (!isNetworkAvailable) {
                    Toast.makeText(getApplicationContext(), "Please enable Network connection to download files.", Toast.LENGTH_LONG).show();
                }
                if (!permissionGranted) {
                    // Requesting permission here does not retry the download. After granting, the
                    // user must tap the button again.
                    requestPermission();
                    Toast.makeText(getApplicationContext(), "Permission to access external storage is required. Please grant the permission to the app.", Toast.LENGTH_LONG).show();
                }
            } else {
                btnDownload.setText("Downloading Files (In Progress...)");
                btnDownload.setEnabled(false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread. Any exception stops the whole loop and returns
            // "failed", leaving later files undone. This covers parsing params[0], a malformed
            // URL, network I/O and file writing.
            try {
                if (permissionGranted && isNetworkAvailable) {
                    // params[0] is the count, so the loop reads params[1] through
                    // params[totalFiles]. With "36" and 37 elements, the last index read is 36.
                    int totalFiles = Integer.parseInt(params[0]);
                    // Written from this background thread and read on the UI thread by
                    // downloadButtonView, for example when onResume runs during a download.
                    asyncTaskStatus = "inProgress";
                    for (int i = 1; i <= totalFiles; i++) {
                        //Extract Folder Name, File Name and URL from parameter string
                        String[] mainString = params[i].split("@");
                        String subFolderName = mainString[0];
                        String fileName = mainString[1];
                        // The third field is the URL. An entry that splits into fewer than three
                        // parts throws here and ends the job as "failed".
                        URL url = new URL(mainString[2]);

                        //Create Folder if does not exist
                        File folder = new File(Environment.getExternalStorageDirectory() + mainFolderName + subFolderName);
                        // On first use, mkdirs creates mainFolderName and the chapter subfolder
                        // together.
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        String filePath = Environment.getExternalStorageDirectory() + mainFolderName + subFolderName + fileName;  //For Extracting File
                        //Download file if does not exist
                        File newFile = new File(filePath);
                        // Files already present are skipped, so a later run continues where a
                        // failed one stopped.
                        if (!newFile.exists()) {
                            Log.d("FileDownloadOperation", "Downloading File: " + fileName);
                            URLConnection connection = url.openConnection();
                            connection.connect();
                            // download the file
                            InputStream input = new BufferedInputStream(connection.getInputStream());
                            // The file is written under a ".part" name and renamed once complete, so
                            // an interrupted transfer leaves no file that counts as downloaded.
                            File partFile = new File(filePath + ".part");
                            OutputStream output = new FileOutputStream(partFile);
                            try {
                                // Copies in 1024-byte chunks. A read can return fewer bytes than
                                // the buffer holds, so only the first count bytes are written each
                                // time.
                                byte data[] = new byte[1024];
                                int count;

                                //Write file
                                while ((count = input.read(data)) != -1) {
                                    output.write(data, 0, count);
                                }
                                output.flush();
                            } finally {
                                //Close Streams
                                output.close();
                                // Both streams are closed in finally, so a failed read or write
                                // still releases them before the exception reaches the outer
                                // catch.
                                input.close();
                            }
                            // After this rename, the file counts as present both for allFilesExist
                            // and for the existence check above on a later run.
                            partFile.renameTo(newFile);
                            Log.d("FileDownloadOperation", "Downloaded File: " + fileName);
                        } else {
                            Log.d("FileDownloadOperation", "File Exist In The Directory: " + fileName);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("FileDownloadOperation", "Download stopped", e);
                // Only this value makes onPostExecute show the retry toast.
                return "failed";
            }
            // onPostExecute treats any other string as success. That includes the case where the
            // loop was skipped because permission or network was missing.
            return "some message";
        }

        /*
        * On Execution Completed of Async Task
         */
        @Override
        protected void onPostExecute(String message) {
            // Runs on the UI thread after doInBackground has returned.
            if (message.equals("failed")) {
                Toast.makeText(getApplicationContext(), "Could not download all files. Please try again.", Toast.LENGTH_LONG).show();
            }
            // Setting "completed" before downloadButtonView lets the button be enabled again if
            // some files are still missing, so the user can retry.
            asyncTaskStatus = "completed";
            //Update the button status
            downloadButtonView();
        }
    }

    /*
    * Shows the cached interstitial ad and updates the Download Button View
    *
     */
    @Override
    public void onResume() {
        // onResume runs after onCreate and on every return to the activity, so an interstitial is
        // shown each time AdManager still returns one.
        InterstitialAd mInterstitialAd = AdManager.getAd();  //Get the interstitial ad
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }

        // Recomputes the button from the files on disk, so files added or removed while the
        // activity was in the background are reflected.
        downloadButtonView();
        super.onResume();
    }

    /*
     * Updates the Download Button View
     *
     */
    private void downloadButtonView() {
        // While a job is running, the button stays disabled. Its text switches to "All files
        // downloaded" only once every file exists.
        if (asyncTaskStatus.equals("inProgress")) {     //If Download is in Progress
            if (allFilesExist()) {  //Update the text of Button
                btnDownload.setText("All files downloaded");
            } else {
                btnDownload.setText("Downloading Files (In Progress...)");
            }
            btnDownload.setEnabled(false);
        } else {
            // With no job running, the files on disk decide alone. All 36 present disables the
            // button, and any missing file enables it.
            if (allFilesExist()) {
                btnDownload.setText("All files downloaded");
                btnDownload.setEnabled(false);
            } else {
                btnDownload.setText("Download Files");
                btnDownload.setEnabled(true);
            }
        }
    }

    /**
     * A back press does not finish the activity directly. It shows the exit dialog instead.
     */
    @Override
    public void onBackPressed() {
        exitApp();
    }

    /*
     * Exit the App and Show the Rate US Alert Dialog
     *
     */
    private void exitApp() {
        // Cancel keeps the app open. The other two buttons both finish the activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(HCVermaSolutionsPart2.this);
        alert.setTitle("RATE US");
        alert.setMessage("Provide feedback and Rate the App! Help us to improve the App.");
        alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("Rate US", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme opens an installed app store on this package's listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // If no app handles market: URIs, the same listing is opened through a web
                    // address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                // finish runs right after the store is launched, so coming back from the store
                // does not return to this activity.
                finish();
            }
        });
        alert.setNegativeButton("Exit App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // moveTaskToBack(true) sends the whole task to the background before finish closes
                // this activity.
                moveTaskToBack(true);
                dialog.dismiss();
                finish();
            }
        });
        alert.create();
        // show builds the dialog from this builder and displays it.
        alert.show();
    }
}
