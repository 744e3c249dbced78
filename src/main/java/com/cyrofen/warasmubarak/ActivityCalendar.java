/*
 * Shows one hijri month as a 42-cell grid in which each cell carries both its hijri day and its
 * English day, marks the days on which stored reminders fall, and lists those reminders in a panel
 * that slides over the grid. Every redraw follows the same path: a handler leaves an English date
 * in the shared timestamp field, BackgroundProcess loads all reminders on the UI thread, process()
 * converts the date with convert1 and convert2 and fills the per-cell lists on a worker thread,
 * and onPostExecute hands the cells to the grid adapter and writes the month and year headers.
 * process() also publishes the shown month through the static hdd/hmm/hyyyy and edd/emm/eyyyy
 * fields, which the navigation rows, the headers and the crefresh receiver read back. Reminders
 * are added through a dialog whose two date buttons are kept on the same day through the
 * converters, and the menu backs up or restores the database file and exports or imports reminders
 * as an .xls sheet with Apache POI.
 */
package com.cyrofen.warasmubarak;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrofen.warasmubarak.adapters.GridListAdapter;
import com.cyrofen.warasmubarak.adapters.ItemRecords1;
import com.cyrofen.warasmubarak.adapters.ItemRecords2;
import com.cyrofen.warasmubarak.adapters.ListAdapter21;
import com.cyrofen.warasmubarak.adapters.ListAdapter22;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ActivityCalendar extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parts of the month that process() last built, cut from its yyyy-MM-dd strings, so dd and mm
     * are two characters and yyyy four. For example hmm "09" and hyyyy "1445" describe hijri day 1
     * of the shown month, and edd, emm and eyyyy give the English date of that same day. They are
     * static, written on the worker thread and read by onPostExecute, onClick and the headers.
     * eday and hday hold the value mf.igetDay returned, which process uses as the grid cell of
     * hijri day 1.
     */
    public static String eday, edd, emm, emonth, enmonth, epmonth, eyyyy;
    /**
     * hmonth, hpmonth and hnmonth are names taken from hijri_months by process, and emonth,
     * epmonth and enmonth likewise from english_months; only the index arithmetic in process
     * decides which month each one names.
     */
    public static String hday, hdd, hmm, hmonth, hnmonth, hpmonth, hyyyy;

    LinearLayout lr1, lr2;
    TableRow tr1, tr2, tr3, tr4;
    TableRow trUp;
    TextView tvM1, tvM2, tvY1, tvY2, tvCount, tvState;
    GridView grid;
    ProgressDialog pd;
    Animation slideUp, slideDown;
    /**
     * 1 while the reminder panel is up and 2 while it is down; viewUp and viewDown set it, and
     * both the back key and the trUp row read it to decide whether the next move slides the panel
     * up or down.
     */
    int slide = 2;

    /**
     * Every stored reminder, read in BackgroundProcess.onPreExecute in cursor order, with one
     * index per row shared across all these lists. tt_date1 and tt_date2 keep characters 4 to 10
     * of the English and hijri dates, e.g. "-03-15" from "1990-03-15", so a reminder matches that
     * month and day in any year.
     */
    ArrayList<String> t_id = new ArrayList<>(), t_name = new ArrayList<>(), t_date1 = new ArrayList<>(), t_date2 = new ArrayList<>(), tt_date1 = new ArrayList<>(), tt_date2 = new ArrayList<>(), t_status = new ArrayList<>();
    /**
     * c_ lists hold the reminders shown by showDReminders for one requested day; b_ lists hold the
     * reminders whose English or hijri month-day falls on an active cell of the shown month, and
     * process adds no id to them twice.
     */
    ArrayList<String> c_id = new ArrayList<>(), c_name = new ArrayList<>(), c_date1 = new ArrayList<>(), c_date2 = new ArrayList<>(), c_status = new ArrayList<>();
    ArrayList<String> b_id = new ArrayList<>(), b_name = new ArrayList<>(), b_date1 = new ArrayList<>(), b_date2 = new ArrayList<>(), b_status = new ArrayList<>();
    /**
     * One entry per grid cell, 42 in all, reset by every process() call: a_dd1 and a_dd2 are the
     * hijri and English day numbers shown, a_dt1 and a_dt2 the matching yyyy-MM-dd strings,
     * a_active is 1 only for cells inside the hijri month, and h_reminder and e_reminder are 1
     * where a hijri or English reminder falls on that cell.
     */
    ArrayList<String> a_dd1 = new ArrayList<>(), a_dd2 = new ArrayList<>(), a_dt1 = new ArrayList<>(), a_dt2 = new ArrayList<>();
    ArrayList<Integer> a_active = new ArrayList<>();
    ArrayList<Integer> e_reminder = new ArrayList<>();
    ArrayList<Integer> h_reminder = new ArrayList<>();
    ArrayList<ItemRecords1> a_items;
    ArrayList<ItemRecords2> b_items;
    ArrayList<ItemRecords2> c_items;
    ListView list, dlist;
    CheckBox chkTime;

    boolean eleap1, eleap2, eleap3;
    boolean hleap1, hleap2, hleap3;

    int first = 1;
    int eindex1 = -1, eindex2 = -1, eindex3 = -1;
    /**
     * Cell positions set by process: hindex1 holds hijri day 1, hindex2 is the cell just before it
     * (-1 when day 1 sits in cell 0), and hindex3 is the first cell after the month's last day, or
     * -1 when process fills no such cells.
     */
    int hindex1 = -1, hindex2 = -1, hindex3 = -1;
    /**
     * Set to 1 by process when the shown hijri month runs past 31 December into January, so
     * onPostExecute writes both English years in the header; process resets it to 0 at the start
     * of each run.
     */
    int enext = 0;
    int sindex = -1;
    int sdate = 0;
    int init = 0;
    /**
     * cindex is the grid cell holding today's hijri date in the shown month, -1 when that date is
     * not in the month. cdate, cmonth and cyear are today's hijri day, month and year, parsed once
     * in onCreate and compared with every active cell by process.
     */
    int cindex = -1, cdate = 0, cmonth = 0, cyear = 0;

    MyFunctions mf;
    Context context;
    Activity activity;

    DBAdapter db;
    Dialog dialog, sdialog, ldialog;
    EditText det1, det2, det3, sdet1;
    TextView dtv1, dtvCount;
    Button dbtn1, sdbtn1, sdbtn2, sdbtn3;

    TableRow sdtr1;
    /**
     * timestamp is the working date shared by the handlers and process(): handlers leave an
     * English date in yyyy-MM-dd 00:00:00 form in it, and process() rewrites it on the way,
     * leaving the English date of hijri day 1 of the shown month. etimestamp and htimestamp carry
     * the English and hijri dates picked in the add dialog, and sctimestamp is the hijri date of
     * the month last drawn, which crefresh reloads.
     */
    String timestamp = "", etimestamp = "", htimestamp = "", ctimestamp = "", sdt = "", sctimestamp = "";

    /**
     * Request codes for FileBrowserActivity results; the contact picker uses the literal 3, which
     * onActivityResult tells apart from these three values.
     */
    private final int REQUEST_CODE_PICK_DIR = 1;
    private final int REQUEST_CODE_PICK_FILE = 2;
    private final int REQUEST_CODE_IMPORT_PICK_FILE = 10;

    boolean current = false, today = false;
    /**
     * Side outputs of the converters: convert2 stores the English day, month and year it produced
     * in the fields ending in 1, and convert1 stores the hijri ones in the fields ending in 2,
     * with imonth2 counted from 0 rather than 1.
     */
    int idate1 = 0, idate2 = 0, imonth1 = 0, imonth2 = 0, iyear1 = 0, iyear2 = 0;

    String[] english_days = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    String[] hijri_dayss = new String[]{"yaum as-sabt", "yaum al-ahad", "yaum al-ithnayn", "yaum ath-thalatha", "yaum al-arba`a", "yaum al-khamis", "yaum al-jum`a"};

    String[] english_dates = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Arabic-Indic digits indexed by digit value, so hijri_dates[4] is the digit four;
     * onPostExecute uses them to write the hijri year in the header.
     */
    String[] hijri_dates = new String[]{"٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩"};

    String[] english_months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Indexed by hijri month number minus 1, so month "09" reads hijri_months[8].
     */
    String[] hijri_months = new String[]{"Moharram al-Haraam", "Safar al-Muzaffar", "Rabi al-Awwal", "Rabi al-Aakhar", "Jumada al-Ula", "Jumada al-Ukhra", "Rajab al-Asab", "Shabaan al-Karim", "Ramadaan al-Moazzam", "Shawwal al-Mukarram", "Zilqadah al-Haraam", "Zilhaj al-Haraam"};

    // cumulative day counts of the 30-year hijri cycle and of the months
    long[] chijri_years = new long[]{354, 709, 1063, 1417, 1772, 2126, 2480, 2835, 3189, 3544, 3898, 4252, 4607, 4961, 5315, 5670, 6024, 6378, 6733, 7087, 7442, 7796, 8150, 8505, 8859, 9213, 9568, 9922, 10277, 10631};
    /**
     * Entry i is the day count through month i + 1, so month lengths are the differences: 30, 29,
     * 30 and so on, with 355 - 325 = 30 for the last month. The leap table differs only in its
     * last entry, 356. Lookups pick the first entry not less than the day of the year.
     */
    long[] chijri_nmonths = new long[]{30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355};
    long[] chijri_lmonths = new long[]{30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 356};
    long[] ceng_nmonths = new long[]{31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    long[] ceng_lmonths = new long[]{31, 60, 91, 121, 152, 183, 213, 244, 274, 305, 335, 366};
    long[] all_yearss = new long[]{10631, 21262, 31893, 42524, 53155, 63786, 74417, 85048, 95679, 106310,
            116941, 127572, 138203, 148834, 159465, 170096, 180727, 191358, 201989, 212620, 223251,
            233882, 244513, 255144, 265775, 276406, 287037, 297668, 308299, 318930, 329561, 340192,
            350823, 361454, 372085, 382716, 393347, 403978, 414609, 425240, 435871, 446502, 457133,
            467764, 478395, 489026, 499657, 510288, 520919, 531550, 542181, 552812, 563443, 574074,
            584705, 595336, 605967, 616598, 627229, 637860, 648491, 659122, 669753, 680384, 691015,
            701646, 712277, 722908, 733539, 744170, 754801, 765432, 776063, 786694, 797325, 807956,
            818587, 829218, 839849, 850480, 861111, 871742, 882373, 893004, 903635, 914266, 924897,
            935528, 946159, 956790, 967421, 978052, 988683, 999314, 1009945, 1020576, 1031207, 1041838,
            1052469, 1063100};

    static String unique_id = "", push_id = "", platform = "", version = "";
    String cbr1 = "0", cbr2 = "0", cbr3 = "0", timing = "";
    /**
     * Keeps the next-day check box of the English date picker ticked or unticked between openings
     * of that picker; it is cleared when a reminder is saved.
     */
    static boolean flag;

    private InterstitialAd interstitial;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // today() runs on every resume, including the first one after onCreate, so coming back
        // from any other screen redraws the grid on the month holding the current date, replacing
        // any month the user had moved to.
        today();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The four receivers registered in onCreate are released here, and the DBAdapter opened in
        // onCreate and shared by the loads, the add dialog and the restore path is closed last.
        unregisterReceiver(refresh);
        unregisterReceiver(crefresh);
        unregisterReceiver(showdialog);
        unregisterReceiver(dreminders);
        db.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the reminder panel while it is up (slide 1); with the panel down (slide 2)
        // it kills the whole process. The method returns true for every key code, so no key press,
        // back or otherwise, reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            switch (slide) {
                case 1:
                    viewDown();
                    break;
                case 2:
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                    break;
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_calendar);
        // Every intent that starts this activity needs a started_from extra, because equals is
        // called on its value. A notification launch opens the reminders it counted on top of the
        // calendar.
        if(getIntent().getStringExtra("started_from").equals("notification")){
            startActivity(new Intent(ActivityCalendar.this, ActivityReminders2.class).putExtras(getIntent()));
        }
        context = this;
        activity = this;
        mf = new MyFunctions(context);

        // The one open connection that BackgroundProcess, the add dialog and restoreDatabase use;
        // saveExcelFile and readExcelFile are static and open their own.
        db = new DBAdapter(context);
        db.open();

        // Shown in onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so the
        // grid cannot be touched while process() is filling the cell lists.
        pd = new ProgressDialog(activity);
        pd.setMessage("Please wait while loading...");
        pd.setIndeterminate(true);
        pd.setCancelable(false);

        ActionBar bar =getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setHomeButtonEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setTitle("Waras Mubarak");

        tr1 = (TableRow) findViewById(R.id.tr1);
        tr2 = (TableRow) findViewById(R.id.tr2);
        tr3 = (TableRow) findViewById(R.id.tr3);
        tr4 = (TableRow) findViewById(R.id.tr4);
        tr1.setOnClickListener(ActivityCalendar.this);
        tr2.setOnClickListener(ActivityCalendar.this);
        tr3.setOnClickListener(ActivityCalendar.this);
        tr4.setOnClickListener(ActivityCalendar.this);

        tvM1 = (TextView) findViewById(R.id.tvM1);
        tvM2 = (TextView) findViewById(R.id.tvM2);
        tvY1 = (TextView) findViewById(R.id.tvY1);
        tvY2 = (TextView) findViewById(R.id.tvY2);

        trUp = (TableRow) findViewById(R.id.trUp);
        trUp.setOnClickListener(ActivityCalendar.this);

        lr1 = (LinearLayout) findViewById(R.id.lr1);
        lr2 = (LinearLayout) findViewById(R.id.lr2);

        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // Both counters read 0 until the first BackgroundProcess finishes and writes the real
        // count.
        tvCount = (TextView) activity.findViewById(R.id.tvCount);
        tvCount.setText("BIRTHDAY REMINDERS(0)");

        tvState = (TextView) activity.findViewById(R.id.tvState);
        tvState.setText("BIRTHDAY REMINDERS(0)");

        list = (ListView) activity.findViewById(R.id.list1);
        b_items = new ArrayList<>();
        c_items = new ArrayList<>();

        grid = (GridView) findViewById(R.id.grid);
        a_items = new ArrayList<>();

        // unique_id is written into a new settings row below and then replaced by whatever that
        // row holds; platform and version describe the device and are not read from the database.
        unique_id = "0000000000000000";
        platform = "android";

        version = "" + Build.VERSION.SDK_INT;

        registerAppReceiver(refresh, "com.my.calendar.refresh");
        registerAppReceiver(crefresh, "com.my.calendar.crefresh");
        registerAppReceiver(showdialog, "com.my.calendar.showdialog");
        registerAppReceiver(dreminders, "com.my.calendar.dreminders");

        // Settings live in row 1. When it is missing, a row with default values is inserted and
        // read back, so both branches end with cbr1 to cbr3, timing, unique_id and push_id taken
        // from the stored row; if the cursor held several rows, the last one read would win.
        Cursor c2 = db.selectByID2(1);
        if(c2.getCount()==0){
            db.insert2(1,"0","1","1","08:00",unique_id,"","0");
            c2.close();
            c2 = db.selectByID2(1);
            c2.moveToFirst();
            while (!c2.isAfterLast()) {
                cbr1 = c2.getString(c2.getColumnIndex(db.cbr1));
                cbr2 = c2.getString(c2.getColumnIndex(db.cbr2));
                cbr3 = c2.getString(c2.getColumnIndex(db.cbr3));
                timing = c2.getString(c2.getColumnIndex(db.timing));
                unique_id = c2.getString(c2.getColumnIndex(db.unique_id));
                push_id = c2.getString(c2.getColumnIndex(db.push_id));
                c2.moveToNext();
            }
        }else{
            c2.moveToFirst();
            while (!c2.isAfterLast()) {
                cbr1 = c2.getString(c2.getColumnIndex(db.cbr1));
                cbr2 = c2.getString(c2.getColumnIndex(db.cbr2));
                cbr3 = c2.getString(c2.getColumnIndex(db.cbr3));
                timing = c2.getString(c2.getColumnIndex(db.timing));
                unique_id = c2.getString(c2.getColumnIndex(db.unique_id));
                push_id = c2.getString(c2.getColumnIndex(db.push_id));
                c2.moveToNext();
            }
        }
        c2.close();

        // The first ten characters of mf.getTimestamp are taken as yyyy-MM-dd, and the time is set
        // to 00:00:00, the form every date string in this class takes and that the substrings at
        // 0-4, 5-7 and 8-10 depend on.
        timestamp = ("" + mf.getTimestamp()).substring(0, 10) + " 00:00:00";
        ctimestamp = convert1(timestamp);

        // Today's hijri date is cut from fixed offsets, e.g. "1445-09-12 00:00:00" gives cyear
        // 1445, cmonth 9 and cdate 12; process compares these with each cell to set cindex.
        cyear = Integer.parseInt(ctimestamp.substring(0, 4));
        cmonth = Integer.parseInt(ctimestamp.substring(5, 7));
        cdate = Integer.parseInt(ctimestamp.substring(8, 10));

        // MyService is started on every creation of this activity; startService on a running
        // service only delivers the intent again.
        Intent msg = new Intent(context, MyService.class);
        startService(msg);

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        // The interstitial is shown as soon as it has loaded; the other overrides only call the
        // default behaviour.
        interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            displayInterstitial();
                        }
                        @Override public void onAdClosed() { super.onAdClosed(); }
                        @Override public void onAdFailedToLoad(int i) { super.onAdFailedToLoad(i); }
                        @Override public void onAdLeftApplication() { super.onAdLeftApplication(); }
                        @Override public void onAdOpened() { super.onAdOpened(); }
        });
    }


    /**
     * Does nothing until the interstitial has finished loading, so a call made too early shows no
     * ad.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * From Android 13 the receiver is registered as not exported, so broadcasts from other apps do
     * not reach it; older versions take no flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // item3 and item6 open lists whose positions map to the cases below by index, so
        // reordering the entries of R.array.backuprestore or R.array.importexport changes which
        // action each entry runs.
        switch (item.getItemId()) {

            case R.id.item1:
                startActivity(new Intent(ActivityCalendar.this, ActivityReminders.class));
                return true;

            case R.id.item2:
                startActivity(new Intent(ActivityCalendar.this, ActivityNotifications.class));
                return true;

            case R.id.item3:
                AlertDialog.Builder builderSingle2 = new AlertDialog.Builder(activity);
                builderSingle2.setTitle("Database Backup/Restore");
                builderSingle2.setItems(R.array.backuprestore, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent;
                                switch (which) {
                                    case 0:
                                        backupDatabase();
                                        break;
                                    case 1:
                                        // Restore goes through FileBrowserActivity started in the
                                        // app's own folder; the chosen path comes back to
                                        // onActivityResult under REQUEST_CODE_PICK_FILE, where
                                        // only a file named warasmubarak.db is accepted.
                                        intent = new Intent("com.cyrofen.warasmubarak.SELECT_FILE_ACTION", null,activity ,FileBrowserActivity.class);
                                        intent.putExtra("com.cyrofen.warasmubarak.directoryPath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Waras Mubarak/");
                                        startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                                        break;
                                    case 2:
                                        // The email prompt appears whatever saveExcelFile returns;
                                        // if no sheet exists on storage, composeEmail shows a
                                        // toast instead of opening an email app.
                                        saveExcelFile(activity, "reminders.xls");
                                        showAlertDialog("Email File", "Do you wish to send file?");
                                        break;
                                    case 3:
                                        intent = new Intent("com.cyrofen.warasmubarak.SELECT_FILE_ACTION", null,activity ,FileBrowserActivity.class);
                                        intent.putExtra("com.cyrofen.warasmubarak.directoryPath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");
                                        // Import starts the browser in the Download folder;
                                        // onActivityResult then accepts only a file named
                                        // reminders.xls.
                                        startActivityForResult(intent, REQUEST_CODE_IMPORT_PICK_FILE);
                                        break;
                                    default:
                                }
                            }
                        });
                builderSingle2.create().show();
                return true;

            case R.id.item4:
                startActivity(new Intent(ActivityCalendar.this, ActivitySettings.class));
                return true;

            case R.id.item5:
                startActivity(new Intent(ActivityCalendar.this, ActivityAbout.class));
                return true;

            case R.id.item6:
                AlertDialog.Builder builderSingle3 = new AlertDialog.Builder(activity);
                builderSingle3.setTitle("Database Import/Export");
                builderSingle3.setItems(R.array.importexport, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent;
                                switch (which) {
                                    case 0:
                                        saveExcelFile(activity, "reminders.xls");
                                        showAlertDialog("Email File", "Do you wish to send file?");
                                        break;
                                    case 1:
                                        intent = new Intent("com.cyrofen.warasmubarak.SELECT_FILE_ACTION", null,activity ,FileBrowserActivity.class);
                                        intent.putExtra("com.cyrofen.warasmubarak.directoryPath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");
                                        startActivityForResult(intent, REQUEST_CODE_IMPORT_PICK_FILE);
                                        break;
                                    default:
                                }
                            }
                        });
                builderSingle3.create().show();
                return true;
            case R.id.item7:  ShareApp();
                return true;
            case R.id.item8:
                Uri uriUrl = Uri.parse("http://apps.example/privacy-policy/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                return true;

            // Opens the add-reminder dialog on the current date, passing the hijri date first and
            // the English date second, the order showAddDialog takes its parameters.
            case R.id.menu1:
                String temp = ("" + mf.getTimestamp()).substring(0, 10) + " 00:00:00";
                String year = temp.substring(0, 4);
                String month = temp.substring(5, 7);
                String date = temp.substring(8, 10);
                // Dates are clamped to the range the converters accept: a year below 622 becomes
                // 622, a month of 0 becomes 1 and one above 12 becomes 12, a day of 0 becomes 1
                // and one above 31 becomes 31, and in 622 month and day are raised to at least 7
                // and 15. For example 0500-03-10 becomes 0622-07-15, the date convert1 counts days
                // from.
                try {
                    int y = Integer.parseInt(year);
                    if (y == 0) {
                        y = 622;
                    } else if (y < 622) {
                        y = 622;
                    }

                    String yyyy = y + "";
                    int m = Integer.parseInt(month);

                    if (m == 0) {
                        m = 1;
                    } else if (m > 12) {
                        m = 12;
                    }

                    if (y == 622) {
                        if (m < 7) {
                            m = 7;
                        }
                    }

                    String mm = m + "";
                    int d = Integer.parseInt(date);

                    if (d == 0) {
                        d = 1;
                    } else if (d > 31) {
                        d = 31;
                    }

                    if (y == 622) {
                        if (d < 15) {
                            d = 15;
                        }
                    }

                    String dd = d + "";

                    // Pads the year to four digits and, below, the month and day to two, giving
                    // the yyyy-MM-dd form whose fixed offsets the rest of the class reads; e.g.
                    // year 45 becomes 0045 and month 7 becomes 07.
                    if (yyyy.length() == 3) {
                        yyyy = "0" + yyyy;
                    }

                    if (yyyy.length() == 2) {
                        yyyy = "00" + yyyy;
                    }

                    if (yyyy.length() == 1) {
                        yyyy = "000" + yyyy;
                    }

                    if (mm.length() == 1) {
                        mm = "0" + mm;
                    }

                    if (dd.length() == 1) {
                        dd = "0" + dd;
                    }

                    timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                    sdate = Integer.parseInt(timestamp.substring(8, 10));

                    temp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                    showAddDialog(convert1(temp), temp);
                } catch (Exception e) {
                    mf.showToast("Error: " + e.toString());
                }

                return true;

            case R.id.menu2:
                today();
                return true;

            case android.R.id.home:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws the grid on the month holding the current date. The today field is set so the grid
     * adapter is told this load came from a request for today, and onPostExecute clears it right
     * after building the adapter.
     */
    private void today() {
            today = true;
            String temp = ("" + mf.getTimestamp()).substring(0, 10) + " 00:00:00";
            String year = temp.substring(0, 4);
            String month = temp.substring(5, 7);
            String date = temp.substring(8, 10);
            try {
                int y = Integer.parseInt(year);
                if (y == 0) {
                    y = 622;
                } else if (y < 622) {
                    y = 622;
                }

                String yyyy = y + "";
                int m = Integer.parseInt(month);

                if (m == 0) {
                    m = 1;
                } else if (m > 12) {
                    m = 12;
                }

                if (y == 622) {
                    if (m < 7) {
                        m = 7;
                    }
                }

                String mm = m + "";
                int d = Integer.parseInt(date);

                if (d == 0) {
                    d = 1;
                } else if (d > 31) {
                    d = 31;
                }

                if (y == 622) {
                    if (d < 15) {
                        d = 15;
                    }
                }

                String dd = d + "";

                if (yyyy.length() == 3) {
                    yyyy = "0" + yyyy;
                }

                if (yyyy.length() == 2) {
                    yyyy = "00" + yyyy;
                }

                if (yyyy.length() == 1) {
                    yyyy = "000" + yyyy;
                }

                if (mm.length() == 1) {
                    mm = "0" + mm;
                }

                if (dd.length() == 1) {
                    dd = "0" + dd;
                }

                timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                sdate = Integer.parseInt(timestamp.substring(8, 10));

                // process() reads timestamp as an English date; the clamps above keep it at or
                // after 0622-07-15. A parse failure shows a toast and leaves the grid as it was.
                new BackgroundProcess().execute("");
            } catch (Exception e) {
                mf.showToast("Error: " + e.toString());
            }
    }

    /**
     * Builds the add-reminder dialog. hdate and edate are yyyy-MM-dd strings; both buttons show
     * dd/MM/yyyy, and the pickers and the save button read their text back at positions 0-2, 3-5
     * and 6-10, so the button text must keep that form. Each picker rewrites both buttons through
     * convert1 or convert2 so the two dates name the same day, apart from the next-day option.
     */
    private void showAddDialog(final String hdate, final String edate) {

        sdialog = new Dialog(context);
        sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sdialog.setContentView(R.layout.layout_add_reminder);

        sdet1 = (EditText) sdialog.findViewById(R.id.det1);

        sdtr1 = (TableRow) sdialog.findViewById(R.id.dtr1);
        // Picks a contact; the result arrives in onActivityResult under request code 3, which
        // fills the name field and, when the contact has a birthday, both date buttons.
        sdtr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    mf.showToast("Unable to  get open contacts application!");
                }
            }
        });

        sdbtn1 = (Button) sdialog.findViewById(R.id.dbtn1);
        sdbtn1.setText(edate.substring(8, 10) + "/" + edate.substring(5, 7) + "/" + edate.substring(0, 4));
        sdbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The English picker reuses the activity-wide dialog, det, dtv1 and dbtn1 fields,
                // so only one picker may be open at a time; its fields start from the English
                // button's day, month and year.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog);

                det1 = (EditText) dialog.findViewById(R.id.det1);
                det2 = (EditText) dialog.findViewById(R.id.det2);
                det3 = (EditText) dialog.findViewById(R.id.det3);
                dtv1 = (TextView) dialog.findViewById(R.id.dtv1);
                chkTime=(CheckBox)dialog.findViewById(R.id.chkTime);

                dtv1.setText("ENGLISH DATE");
                det1.setText(sdbtn1.getText().toString().substring(0,2));
                det2.setText(sdbtn1.getText().toString().substring(3,5));
                det3.setText(sdbtn1.getText().toString().substring(6,10));
                chkTime.setVisibility(View.VISIBLE);
                chkTime.setChecked(flag);

                dbtn1 = (Button) dialog.findViewById(R.id.dbtn1);
                dbtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String yyyy = det3.getText().toString();
                        String mm = det2.getText().toString();
                        String dd = det1.getText().toString();

                        // Empty fields are flagged one at a time in day, month, year order; a
                        // non-numeric year is flagged here, while a non-numeric month or day
                        // throws inside the next try and is reported on the month field.
                        if (dd.length() == 0) {
                            det1.setError("Invalid Date!");
                        } else if (mm.length() == 0) {
                            det2.setError("Invalid Month!");
                        } else if (yyyy.length() == 0) {
                            det3.setError("Invalid Year!");
                        } else {
                            int y;
                            try {
                                y = Integer.parseInt(yyyy);
                            } catch (Exception e) {
                                det3.setError("Invalid Year!");
                                return;
                            }
                            // Same clamps as the menu path, so an English year before 622 or a
                            // date before 0622-07-15 is raised to that date before conversion.
                            try {
                                if (y == 0) {
                                    y = 622;
                                } else if (y < 622) {
                                    y = 622;
                                }

                                yyyy = y + "";
                                int m = Integer.parseInt(mm);

                                if (m == 0) {
                                    m = 1;
                                } else if (m > 12) {
                                    m = 12;
                                }

                                if (y == 622) {
                                    if (m < 7) {
                                        m = 7;
                                    }
                                }

                                mm = m + "";
                                int d = Integer.parseInt(dd);

                                if (d == 0) {
                                    d = 1;
                                } else if (d > 31) {
                                    d = 31;
                                }

                                if (y == 622) {
                                    if (d < 15) {
                                        d = 15;
                                    }
                                }

                                dd = d + "";

                                if (yyyy.length() == 3) {
                                    yyyy = "0" + yyyy;
                                }

                                if (yyyy.length() == 2) {
                                    yyyy = "00" + yyyy;
                                }

                                if (yyyy.length() == 1) {
                                    yyyy = "000" + yyyy;
                                }

                                if (mm.length() == 1) {
                                    mm = "0" + mm;
                                }

                                if (dd.length() == 1) {
                                    dd = "0" + dd;
                                }

                                // The fields show the clamped, padded values, so the user sees the
                                // date actually used.
                                det1.setText(dd);
                                det2.setText(mm);
                                det3.setText(yyyy);

                                timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                                // etimestamp keeps the English date and htimestamp the hijri form
                                // that convert1 returns for it; timestamp is left holding the
                                // hijri string.
                                etimestamp = timestamp;
                                timestamp = convert1(timestamp);
                                htimestamp = timestamp;


                                sdbtn1.setText(etimestamp.substring(8, 10) + "/" + etimestamp.substring(5, 7) + "/" + etimestamp.substring(0, 4));
                                String stemp1="";
                                stemp1 = htimestamp.substring(8, 10) + "/" + htimestamp.substring(5, 7) + "/" + htimestamp.substring(0, 4);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                                // When ticked, the hijri date shown is that of the next English
                                // day, so it follows hijri month lengths. If parsing fails,
                                // converted keeps the current time. flag carries the tick to the
                                // next picker and is cleared when a reminder is saved.
                                if(chkTime.isChecked()){
                                    flag=true;
                                    Calendar c = Calendar.getInstance();
                                    Date converted = new Date();
                                    try {
                                        converted = sdf.parse(sdbtn1.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    c.setTime(converted);

                                    // Calendar.add rolls over month and year ends, e.g. 31/12/2000
                                    // becomes 2001-01-01 before convert1 turns it into a hijri
                                    // date.
                                    c.add(Calendar.DATE, 1);

                                    String output = convert1(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00");
                                    stemp1 = output.substring(8, 10) + "/" + output.substring(5, 7) + "/" + output.substring(0, 4);
                                }else{
                                    flag=false;
                                }
                                // Only the hijri button is shifted by the check box; the English
                                // button keeps the day that was picked.
                                sdbtn2.setText(stemp1);

                                dialog.dismiss();

                            } catch (Exception e) {
                                // Any failure after the year parsed, including a non-numeric month
                                // or day, is shown on the month field and leaves the dialog open.
                                det2.setError("Invalid Month!");
                            }
                        }
                    }
                });

                dialog.show();
            }
        });

        sdbtn2 = (Button) sdialog.findViewById(R.id.dbtn2);
        sdbtn2.setText(hdate.substring(8, 10) + "/" + hdate.substring(5, 7) + "/" + hdate.substring(0, 4));
        sdbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog);

                det1 = (EditText) dialog.findViewById(R.id.det1);
                det2 = (EditText) dialog.findViewById(R.id.det2);
                det3 = (EditText) dialog.findViewById(R.id.det3);
                dtv1 = (TextView) dialog.findViewById(R.id.dtv1);

                dtv1.setText("HIJRI DATE");
                det1.setText(sdbtn2.getText().toString().substring(0,2));
                det2.setText(sdbtn2.getText().toString().substring(3,5));
                det3.setText(sdbtn2.getText().toString().substring(6,10));

                dbtn1 = (Button) dialog.findViewById(R.id.dbtn1);
                dbtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String yyyy = det3.getText().toString();
                        String mm = det2.getText().toString();
                        String dd = det1.getText().toString();

                        if (dd.length() == 0) {
                            det1.setError("Invalid Date!");
                        } else if (mm.length() == 0) {
                            det2.setError("Invalid Month!");
                        } else if (yyyy.length() == 0) {
                            det3.setError("Invalid Year!");
                        } else {
                            int y;
                            try {
                                y = Integer.parseInt(yyyy);
                            } catch (Exception e) {
                                det3.setError("Invalid Year!");
                                return;
                            }
                            try {
                                // Hijri picker: a year of 0 becomes 1 and month and day are
                                // clamped as in the English picker, but the day is not checked
                                // against the month's length; convert2 simply adds it, so day 30
                                // of a 29-day month gives the English date of the next month's
                                // first day.
                                if (y == 0) {
                                    y = 1;
                                }

                                yyyy = y + "";
                                int m = Integer.parseInt(mm);

                                if (m == 0) {
                                    m = 1;
                                } else if (m > 12) {
                                    m = 12;
                                }

                                mm = m + "";
                                int d = Integer.parseInt(dd);

                                if (d == 0) {
                                    d = 1;
                                } else if (d > 31) {
                                    d = 31;
                                }

                                dd = d + "";

                                if (yyyy.length() == 3) {
                                    yyyy = "0" + yyyy;
                                }

                                if (yyyy.length() == 2) {
                                    yyyy = "00" + yyyy;
                                }

                                if (yyyy.length() == 1) {
                                    yyyy = "000" + yyyy;
                                }

                                if (mm.length() == 1) {
                                    mm = "0" + mm;
                                }

                                if (dd.length() == 1) {
                                    dd = "0" + dd;
                                }

                                det1.setText(dd);
                                det2.setText(mm);
                                det3.setText(yyyy);

                                timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                                htimestamp = timestamp;
                                // convert2 gives the English date of the typed hijri date, and
                                // both buttons are rewritten; the hijri button shows the clamped,
                                // padded input.
                                timestamp = convert2(timestamp);
                                etimestamp = timestamp;

                                sdbtn1.setText(etimestamp.substring(8, 10) + "/" + etimestamp.substring(5, 7) + "/" + etimestamp.substring(0, 4));
                                sdbtn2.setText(htimestamp.substring(8, 10) + "/" + htimestamp.substring(5, 7) + "/" + htimestamp.substring(0, 4));

                                dialog.dismiss();

                            } catch (Exception e) {
                                det2.setError("Invalid Month!");
                            }
                        }
                    }
                });

                dialog.show();
            }
        });

        sdbtn3 = (Button) sdialog.findViewById(R.id.dbtn3);
        sdbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Saves the English date as date1 and the hijri date as date2, both rebuilt as
                    // yyyy-MM-dd, with status "1". The rebuilt strings are always 10 characters,
                    // so only an empty name takes the failure branch; button text too short to cut
                    // throws and reaches the catch.
                    String t1 = sdet1.getText().toString();
                    String t2 = sdbtn1.getText().toString();
                    String t3 = sdbtn2.getText().toString();
                    t2 = t2.substring(6, 10) + "-" + t2.substring(3, 5) + "-" + t2.substring(0, 2);
                    t3 = t3.substring(6, 10) + "-" + t3.substring(3, 5) + "-" + t3.substring(0, 2);

                    if (t1.length() != 0 && t2.length() == 10 && t3.length() == 10) {
                        flag=false;
                        db.insert1(t1, t2, t3, "1");
                        mf.showToast("Added Reminder.");

                        Intent intent = new Intent();
                        // When crefresh receives this broadcast it ignores the retimestamp extra
                        // and reloads the month held in sctimestamp, so the grid stays on the
                        // month last shown while onPreExecute reads the new reminder from the
                        // database.
                        intent.setAction("com.my.calendar.crefresh");
                        intent.putExtra("retimestamp", t2 + " 00:00:00");
                        context.sendBroadcast(intent);

                        sdialog.dismiss();
                    } else {
                        mf.showToast("Failed to add reminder.");
                    }
                } catch (Exception e) {
                    mf.showToast("Failed to add reminder.");
                }
            }
        });

        sdialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the results of the file browser, the import picker and the contact picker by
        // request code; a cancelled pick only shows a toast, and an exception while handling the
        // result is reported the same way.
        String filePath = null;
        File f = null;
        if(requestCode==REQUEST_CODE_IMPORT_PICK_FILE){
            try {
                if (resultCode == RESULT_OK) {
                    filePath = data.getStringExtra("com.cyrofen.warasmubarak.filePathRet");
                    f = new File(filePath);
                    String fileName = f.getName();

                    // Import takes only a file named exactly reminders.xls, the name saveExcelFile
                    // writes; any other name is rejected before the file is opened.
                    if (fileName.equals("reminders.xls")) {
                        readExcelFile(ActivityCalendar.this, new File(filePath).getName(), filePath);
                    } else {
                        mf.showToast("Invalid database file!");
                    }
                } else {
                    mf.showToast("No file selected!");
                }
            }catch(Exception e){
                mf.showToast("Unable to get file!");
            }

        }
        else switch(requestCode) {
            case REQUEST_CODE_PICK_DIR:
                try {
                    if (resultCode == RESULT_OK) {
                        String folderPath = data.getStringExtra("com.cyrofen.warasmubarak.directoryPathRet");
                    } else {
                        mf.showToast("No directory selected!");
                    }
                } catch (Exception e) {
                    mf.showToast("Unable to get directory!");
                }
                break;
            case REQUEST_CODE_PICK_FILE:
                try {
                    if (resultCode == RESULT_OK) {
                        filePath = data.getStringExtra("com.cyrofen.warasmubarak.filePathRet");
                        f = new File(filePath);
                        String fileName = f.getName();
                        // Restore takes only a file named warasmubarak.db, the name backupDatabase
                        // gives its copy.
                        if (fileName.equals("warasmubarak.db")) {
                            restoreDatabase(filePath);
                        } else {
                            mf.showToast("Invalid database file!");
                        }
                    } else {
                        mf.showToast("No file selected!");
                    }
                }catch(Exception e){
                    mf.showToast("Unable to get file!");
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        // managedQuery ties the cursor to the activity's lifecycle, which is why
                        // this cursor is not closed here.
                        Cursor c = managedQuery(contactData, null, null, null, null);
                        if (c.moveToFirst()) {
                            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            if (hasPhone.equalsIgnoreCase("1")) {
                                Cursor phones = getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                                phones.moveToFirst();
                                String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                                System.out.println("number is:" + phoneNumber);
                                phones.close();
                            }
                            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            if (sdet1 != null) {
                                sdet1.setText(name);
                            }

                            // Every birthday row of the contact overwrites both buttons, so the
                            // last row returned wins. Each value is cut at fixed offsets as
                            // yyyy-MM-dd; a value shorter than ten characters throws and the catch
                            // shows the toast, after the name has already been set.
                            Cursor birthdays = getContactsBirthdays(id);
                            int type = birthdays.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA);

                            while (birthdays.moveToNext()) {
                                String dateString = birthdays.getString(type);
                                sdbtn1.setText(dateString.substring(8, 10) + "/" + dateString.substring(5, 7) + "/" + dateString.substring(0, 4));
                                timestamp = dateString.substring(0, 4) + "-" + dateString.substring(5, 7) + "-" + dateString.substring(8, 10) + " 00:00:00";
                                etimestamp = timestamp;
                                timestamp = convert1(timestamp);
                                htimestamp = timestamp;
                                String stemp1="";
                                stemp1 = htimestamp.substring(8, 10) + "/" + htimestamp.substring(5, 7) + "/" + htimestamp.substring(0, 4);
                                sdbtn2.setText(stemp1);
                            }
                        }
                    } catch (Exception e) {
                        mf.showToast("Unable to get contact name!");
                    }
                }
                break;
        }
    }

    /**
     * Reloads the hijri month last drawn: sctimestamp, set by onPostExecute, is converted to
     * English, clamped as elsewhere and handed to process through timestamp by a new
     * BackgroundProcess.
     */
    private BroadcastReceiver crefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String temp = convert2(sctimestamp);

            String year = temp.substring(0, 4);
            String month = temp.substring(5, 7);
            String date = temp.substring(8, 10);

            try {
                int y = Integer.parseInt(year);
                if (y == 0) {
                    y = 622;
                } else if (y < 622) {
                    y = 622;
                }

                String yyyy = y + "";
                int m = Integer.parseInt(month);

                if (m == 0) {
                    m = 1;
                } else if (m > 12) {
                    m = 12;
                }

                if (y == 622) {
                    if (m < 7) {
                        m = 7;
                    }
                }

                String mm = m + "";
                int d = Integer.parseInt(date);

                if (d == 0) {
                    d = 1;
                } else if (d > 31) {
                    d = 31;
                }

                if (y == 622) {
                    if (d < 15) {
                        d = 15;
                    }
                }

                String dd = d + "";

                if (yyyy.length() == 3) {
                    yyyy = "0" + yyyy;
                }

                if (yyyy.length() == 2) {
                    yyyy = "00" + yyyy;
                }

                if (yyyy.length() == 1) {
                    yyyy = "000" + yyyy;
                }

                if (mm.length() == 1) {
                    mm = "0" + mm;
                }

                if (dd.length() == 1) {
                    dd = "0" + dd;
                }

                timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                sdate = Integer.parseInt(timestamp.substring(8, 10));

                new BackgroundProcess().execute("");
            } catch (Exception e) {
                mf.showToast("Error: " + e.toString());
            }
        }
    };

    private BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {

        }
    };

    /**
     * Opens the add dialog for dates sent in a broadcast: phtimestamp is taken as the hijri date
     * and petimestamp as the English one, each in yyyy-MM-dd form; a missing extra makes
     * showAddDialog throw when it cuts the string.
     */
    private BroadcastReceiver showdialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String phtimestamp = arg1.getStringExtra("phtimestamp");
            String petimestamp = arg1.getStringExtra("petimestamp");
            showAddDialog(phtimestamp, petimestamp);
        }
    };

    /**
     * One full reload. onPreExecute runs on the UI thread and copies every stored reminder into
     * the t_ lists, doInBackground runs process() on a worker thread, and onPostExecute, back on
     * the UI thread, builds the adapters and headers from the fields process left behind.
     */
    public class BackgroundProcess extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
            t_id.clear();
            t_name.clear();
            t_date1.clear();
            t_date2.clear();
            tt_date1.clear();
            tt_date2.clear();
            t_status.clear();
            // The t_ lists are cleared and refilled from the database on every load, so reminders
            // added or imported since the last load appear in this one.
            Cursor c = db.selectAll1();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String a1 = c.getString(c.getColumnIndex(db.id));
                String a2 = c.getString(c.getColumnIndex(db.name));
                String a3 = c.getString(c.getColumnIndex(db.date1));
                String a4 = c.getString(c.getColumnIndex(db.date2));
                String a5 = c.getString(c.getColumnIndex(db.status));

                // Keeps characters 4 to 10, e.g. "-03-15" from "1990-03-15", as the matching key;
                // every stored date must therefore be at least ten characters long.
                String a6 = a3.substring(4, 10);
                String a7 = a4.substring(4, 10);

                t_id.add(a1);
                t_name.add(a2);
                t_date1.add(a3);
                t_date2.add(a4);

                tt_date1.add(a6);
                tt_date2.add(a7);
                t_status.add(a5);
                c.moveToNext();
            }
            c.close();
        }

        @Override
        protected String doInBackground(String... params) {
            process();
            return "";
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // The adapter gets its own copy of a_items, so the next process() call can clear and
            // refill the list without changing what the grid already shows.
            grid.setAdapter(new GridListAdapter(ActivityCalendar.this, new ArrayList<>(a_items), cindex, sindex, today));
            today = false;
            
            // hmm is 1-based, so month "09" selects hijri_months[8].
            String mm = hijri_months[Integer.parseInt(ActivityCalendar.hmm) - 1];
            tvM1.setText(mm + "");

            String yyyy = ActivityCalendar.hyyyy;

            if (yyyy.length() == 3) {
                yyyy = "0" + yyyy;
            }

            if (yyyy.length() == 2) {
                yyyy = "00" + yyyy;
            }

            if (yyyy.length() == 1) {
                yyyy = "000" + yyyy;
            }

            String mmM = ActivityCalendar.hmm;

            if (mmM.length() == 1) {
                mmM = "0" + yyyy;
            }

            // sctimestamp records the hijri month just drawn, with day sdt or "01" when sdt is
            // empty, so crefresh can rebuild the same month later.
            if (sdt.length() == 0) {
                sdt = "01";
            }

            sctimestamp = yyyy + "-" + mmM + "-" + sdt + " 00:00:00";

            // hijri year written with Arabic-Indic digits
            String yyThousand = hijri_dates[0];
            // Each of the four characters of hyyyy is mapped to the Arabic-Indic digit of the same
            // value; hyyyy is always four characters because process cuts it with substring(0, 4).
            String yyThousands = ActivityCalendar.hyyyy.charAt(0) + "";
            switch (Integer.parseInt(yyThousands)) {
                case 0:
                    yyThousand = hijri_dates[0];
                    break;
                case 1:
                    yyThousand = hijri_dates[1];
                    break;
                case 2:
                    yyThousand = hijri_dates[2];
                    break;
                case 3:
                    yyThousand = hijri_dates[3];
                    break;
                case 4:
                    yyThousand = hijri_dates[4];
                    break;
                case 5:
                    yyThousand = hijri_dates[5];
                    break;
                case 6:
                    yyThousand = hijri_dates[6];
                    break;
                case 7:
                    yyThousand = hijri_dates[7];
                    break;
                case 8:
                    yyThousand = hijri_dates[8];
                    break;
                case 9:
                    yyThousand = hijri_dates[9];
                    break;
            }

            String yyHundred = hijri_dates[0];
            String yyHundreds = ActivityCalendar.hyyyy.charAt(1) + "";
            switch (Integer.parseInt(yyHundreds)) {
                case 0:
                    yyHundred = hijri_dates[0];
                    break;
                case 1:
                    yyHundred = hijri_dates[1];
                    break;
                case 2:
                    yyHundred = hijri_dates[2];
                    break;
                case 3:
                    yyHundred = hijri_dates[3];
                    break;
                case 4:
                    yyHundred = hijri_dates[4];
                    break;
                case 5:
                    yyHundred = hijri_dates[5];
                    break;
                case 6:
                    yyHundred = hijri_dates[6];
                    break;
                case 7:
                    yyHundred = hijri_dates[7];
                    break;
                case 8:
                    yyHundred = hijri_dates[8];
                    break;
                case 9:
                    yyHundred = hijri_dates[9];
                    break;
            }

            String yyTen = hijri_dates[0];
            String yyTens = ActivityCalendar.hyyyy.charAt(2) + "";
            switch (Integer.parseInt(yyTens)) {
                case 0:
                    yyTen = hijri_dates[0];
                    break;
                case 1:
                    yyTen = hijri_dates[1];
                    break;
                case 2:
                    yyTen = hijri_dates[2];
                    break;
                case 3:
                    yyTen = hijri_dates[3];
                    break;
                case 4:
                    yyTen = hijri_dates[4];
                    break;
                case 5:
                    yyTen = hijri_dates[5];
                    break;
                case 6:
                    yyTen = hijri_dates[6];
                    break;
                case 7:
                    yyTen = hijri_dates[7];
                    break;
                case 8:
                    yyTen = hijri_dates[8];
                    break;
                case 9:
                    yyTen = hijri_dates[9];
                    break;
            }

            String yyOne = hijri_dates[0];
            String yyOnes = ActivityCalendar.hyyyy.charAt(3) + "";
            switch (Integer.parseInt(yyOnes)) {
                case 0:
                    yyOne = hijri_dates[0];
                    break;
                case 1:
                    yyOne = hijri_dates[1];
                    break;
                case 2:
                    yyOne = hijri_dates[2];
                    break;
                case 3:
                    yyOne = hijri_dates[3];
                    break;
                case 4:
                    yyOne = hijri_dates[4];
                    break;
                case 5:
                    yyOne = hijri_dates[5];
                    break;
                case 6:
                    yyOne = hijri_dates[6];
                    break;
                case 7:
                    yyOne = hijri_dates[7];
                    break;
                case 8:
                    yyOne = hijri_dates[8];
                    break;
                case 9:
                    yyOne = hijri_dates[9];
                    break;
            }

            String stemp1 = yyThousand + yyHundred + yyTen + yyOne;
            tvY1.setText(stemp1 + "");

            // The English header names the month of hijri day 1 and the month after it, with
            // December followed by January through index 0.
            if (Integer.parseInt(ActivityCalendar.emm) == 12) {
                String mm2 = english_months[Integer.parseInt(ActivityCalendar.emm) - 1];
                tvM2.setText(mm2 + "/" + english_months[0]);
            } else {
                String mm2 = english_months[Integer.parseInt(ActivityCalendar.emm) - 1];
                tvM2.setText(mm2 + "/" + english_months[Integer.parseInt(ActivityCalendar.emm)]);
            }

            // enext, set by process, makes the year line show both years, e.g. 2024/2025, when the
            // hijri month crosses into January.
            if (enext == 1) {
                tvY2.setText(Integer.parseInt(ActivityCalendar.eyyyy) + "/" + (Integer.parseInt(ActivityCalendar.eyyyy) + 1));
            } else {
                tvY2.setText(Integer.parseInt(ActivityCalendar.eyyyy) + "");
            }

            if (dialog != null) {
                dialog.dismiss();
            }

            // b_items was cleared by process, so it now holds just the reminders matched for this
            // month, copied again for the list adapter.
            for (int i = 0; i < b_id.size(); i++) {
                b_items.add(new ItemRecords2(b_id.get(i), b_name.get(i), b_date1.get(i), b_date2.get(i), b_status.get(i)));
            }

            list.setAdapter(new ListAdapter21(activity, new ArrayList<>(b_items), 0));

            tvCount.setText("BIRTHDAY REMINDERS(" + list.getCount() + ")");

            // If the panel was up, it is slid down so the new month's grid is in view; in both
            // cases the state line shows the new count.
            if (lr2.getVisibility() == View.VISIBLE) {
                tvState.setText("BIRTHDAY REMINDERS(" + list.getCount() + ")");
                viewDown();
            } else {
                tvState.setText("BIRTHDAY REMINDERS(" + list.getCount() + ")");
            }
        }
    }

    /**
     * True only when storage is mounted read-only; saveExcelFile refuses to write in that state or
     * when isExternalStorageAvailable reports storage as not mounted.
     */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String message= "Hi\nPlease find the attached birthdates of contacts\n" +
                "Best Regards,\nWaras Mubarak";
        intent.putExtra(Intent.EXTRA_TEXT,message);
        File root =  Environment.getExternalStorageDirectory();
        File attachment=new File(root, "/Waras Mubarak/reminders.xls");
        if(attachment.exists() && attachment.canRead()){
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + attachment.getAbsolutePath()));
        }else{
            Toast.makeText(this, "Please take a backup of database", Toast.LENGTH_SHORT).show();
            return;
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    /**
     * Shares the store link as plain text through ACTION_SEND without a chooser, so the system
     * picks or asks for the target app.
     */
    public void ShareApp() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        i.putExtra(Intent.EXTRA_TEXT, "Download waras mubarak app from the below link "+
                "https://play.google.com/store/apps/details?id=com.cyrofen.warasmubarak&hl=en");
        i.setType("text/plain");
        startActivity(i);
    }
    private void sendDatabase() {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        i.setType("text/plain");

        i.putExtra(Intent.EXTRA_SUBJECT, "Waras Mubarak");
        String message="Hi\nPlease find the birthdates of contacts" +"\n"+" To save the birthdates follow" +
                " the below steps:\n1. Go to settings\n" +
                "2. click on Database Backup/Restore\n3.click on import\n4.Browse for database";
        i.putExtra(Intent.EXTRA_TEXT, message);

        File root =  Environment.getExternalStorageDirectory();
        File attachment=new File(root, "/Waras Mubarak/warasmubarak.db");

        if(attachment.exists() && attachment.canRead()){
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + attachment.getAbsolutePath()));
        }else{
            Toast.makeText(this, "Please take a backup of database", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(Intent.createChooser(i, "Send email..."));
    }

    /**
     * Copies the whole source into dest with one transferTo call; FileOutputStream truncates dest
     * first, so an existing file is fully replaced. Both channels are closed in the finally block
     * once the transfer ends or throws.
     */
    private  void fileCopy(File source,File dest) throws IOException {
        FileChannel inChannel = new FileInputStream(source).getChannel();
        FileChannel outChannel = new FileOutputStream(dest).getChannel();
        try
        {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
    /**
     * Copies the database file to <external storage>/Waras Mubarak/warasmubarak.db, creating that
     * folder when it is missing, as saveExcelFile also does; composeEmail reads from it.
     */
    public void backupDatabase() {
        File dbFile = getDatabasePath("warasmubarak.db");

        File exportDir = new File(Environment.getExternalStorageDirectory(), "Waras Mubarak");
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        // The backup keeps the database file's own name, which is the name the restore path later
        // insists on.
        File file = new File(exportDir, dbFile.getName());
        try {
            file.createNewFile();
            fileCopy(dbFile, file);
            mf.showDialog("Message", "Backup Successful.\nDatabase File 'warasmubarak.db'" +" saved in \n"+ Environment.getExternalStorageDirectory()+"/Waras Mubarak/");
        } catch (IOException e) {
            mf.showDialog("Error Message", e.toString());
        }
    }

    /**
     * Queries the contacts Data table for birthday events of one contact: the MIME type is bound
     * as an argument, while the birthday type and the contact id are written into the clause.
     * DATA1 in the projection is the column the caller reads through Event.DATA.
     */
    public Cursor getContactsBirthdays(String id) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                ContactsContract.CommonDataKinds.StructuredName.DATA1};
        String selectionClause = ContactsContract.CommonDataKinds.Event.MIMETYPE + "= ?" +" AND "+
            ContactsContract.CommonDataKinds.Event.TYPE + "=" +
                    ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY +
                    " AND " + ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = " +
                    id;
        String selectionArgs[] = new String[]{
                        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};

        return managedQuery(   uri,
                projection,
                selectionClause,
                selectionArgs,
                null
        );
    }


    /**
     * Overwrites the app's database with the chosen file; nothing here reloads the grid, so the
     * restored reminders appear at the next load.
     */
    public void restoreDatabase(String fileName) {
        File dbFile = getDatabasePath("warasmubarak.db");
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                mf.showDialog("Error Message", "No Database Backup to Restore.");
            } else {
                dbFile.createNewFile();
                // The connection is closed while the file is replaced and opened again after.
                db.close();
                try {
                    fileCopy(file, dbFile);
                } finally {
                    db.open();
                }
                mf.showDialog("Message", "Database Restore Successful.");
            }
        } catch (IOException e) {
            mf.showDialog("Error Message", e.toString());
        }
    }

    /**
     * Handles the header rows: tr1 and tr2 step one hijri month back or forward, tr3 and tr4 open
     * pickers that jump to a hijri or English date, and trUp slides the reminder panel up or down.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tr1:
                int m1 = Integer.parseInt(ActivityCalendar.hmm);
                int y1 = Integer.parseInt(ActivityCalendar.hyyyy);

                String yyy1 = (y1 - 1) + "";
                String mmm1 = (m1 - 1) + "";

                if (yyy1.length() == 3) {
                    yyy1 = "0" + yyy1;
                }

                if (yyy1.length() == 2) {
                    yyy1 = "00" + yyy1;
                }

                if (yyy1.length() == 1) {
                    yyy1 = "000" + yyy1;
                }

                if (mmm1.length() == 1) {
                    mmm1 = "0" + mmm1;
                }

                // Month 1 steps back to month 12 of the previous year, e.g. hmm "01" and hyyyy
                // "1445" give 1444-12-01; other months keep the year. Day 1 is converted to
                // English because process expects an English date in timestamp.
                if (m1 == 1) {
                    timestamp = yyy1 + "-12-01 00:00:00";
                    timestamp = convert2(timestamp);
                    sdate = 0;
                    new BackgroundProcess().execute("");
                } else {
                    timestamp = ActivityCalendar.hyyyy + "-" + mmm1 + "-01 00:00:00";
                    timestamp = convert2(timestamp);
                    sdate = 0;
                    new BackgroundProcess().execute("");
                }


                break;
            case R.id.tr2:
                int m2 = Integer.parseInt(ActivityCalendar.hmm);
                int y2 = Integer.parseInt(ActivityCalendar.hyyyy);

                String yyy2 = (y2 + 1) + "";
                String mmm2 = (m2 + 1) + "";

                if (yyy2.length() == 3) {
                    yyy2 = "0" + yyy2;
                }

                if (yyy2.length() == 2) {
                    yyy2 = "00" + yyy2;
                }

                if (yyy2.length() == 1) {
                    yyy2 = "000" + yyy2;
                }

                if (mmm2.length() == 1) {
                    mmm2 = "0" + mmm2;
                }

                // Month 12 steps on to month 1 of the next year, e.g. 1445-12 gives 1446-01-01;
                // other months keep the year and add one to the month.
                if (m2 == 12) {
                    timestamp = yyy2 + "-01-01 00:00:00";
                    timestamp = convert2(timestamp);
                    sdate = 0;
                    new BackgroundProcess().execute("");
                } else {
                    timestamp = ActivityCalendar.hyyyy + "-" + mmm2 + "-01 00:00:00";
                    timestamp = convert2(timestamp);
                    sdate = 0;
                    new BackgroundProcess().execute("");
                }

                break;
            case R.id.tr3:
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog);

                det1 = (EditText) dialog.findViewById(R.id.det1);
                det2 = (EditText) dialog.findViewById(R.id.det2);
                det3 = (EditText) dialog.findViewById(R.id.det3);
                dtv1 = (TextView) dialog.findViewById(R.id.dtv1);

                // The hijri picker starts at day 01 of the month currently shown.
                dtv1.setText("HIJRI DATE");
                det1.setText("01");
                det2.setText(ActivityCalendar.hmm);
                det3.setText(ActivityCalendar.hyyyy);

                dbtn1 = (Button) dialog.findViewById(R.id.dbtn1);
                dbtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String yyyy = det3.getText().toString();
                        String mm = det2.getText().toString();
                        String dd = det1.getText().toString();

                        if (dd.length() == 0) {
                            det1.setError("Invalid Date!");
                        } else if (mm.length() == 0) {
                            det2.setError("Invalid Month!");
                        } else if (yyyy.length() == 0) {
                            det3.setError("Invalid Year!");
                        } else {
                            int y;
                            try {
                                y = Integer.parseInt(yyyy);
                            } catch (Exception e) {
                                det3.setError("Invalid Year!");
                                return;
                            }
                            try {
                                // Only a year of 0 is raised, to 1; unlike the English pickers
                                // there is no floor at 622.
                                if (y == 0) {
                                    y = 1;
                                }

                                yyyy = y + "";
                                int m = Integer.parseInt(mm);

                                if (m == 0) {
                                    m = 1;
                                } else if (m > 12) {
                                    m = 12;
                                }

                                mm = m + "";
                                int d = Integer.parseInt(dd);

                                if (d == 0) {
                                    d = 1;
                                } else if (d > 31) {
                                    d = 31;
                                }

                                dd = d + "";

                                if (yyyy.length() == 3) {
                                    yyyy = "0" + yyyy;
                                }

                                if (yyyy.length() == 2) {
                                    yyyy = "00" + yyyy;
                                }

                                if (yyyy.length() == 1) {
                                    yyyy = "000" + yyyy;
                                }

                                if (mm.length() == 1) {
                                    mm = "0" + mm;
                                }

                                if (dd.length() == 1) {
                                    dd = "0" + dd;
                                }

                                det1.setText(dd);
                                det2.setText(mm);
                                det3.setText(yyyy);

                                timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                                // The hijri date is turned into English before process runs, since
                                // process starts from an English date.
                                timestamp = convert2(timestamp);
                                sdate = Integer.parseInt(timestamp.substring(8, 10));

                                new BackgroundProcess().execute("");
                            } catch (Exception e) {
                                det2.setError("Invalid Month!");
                            }
                        }
                    }
                });

                dialog.show();
                break;
            case R.id.tr4:
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog);

                det1 = (EditText) dialog.findViewById(R.id.det1);
                det2 = (EditText) dialog.findViewById(R.id.det2);
                det3 = (EditText) dialog.findViewById(R.id.det3);
                dtv1 = (TextView) dialog.findViewById(R.id.dtv1);

                dtv1.setText("ENGLISH DATE");
                det1.setText("01");
                det2.setText(ActivityCalendar.emm);
                det3.setText(ActivityCalendar.eyyyy);

                dbtn1 = (Button) dialog.findViewById(R.id.dbtn1);
                dbtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String yyyy = det3.getText().toString();
                        String mm = det2.getText().toString();
                        String dd = det1.getText().toString();

                        if (dd.length() == 0) {
                            det1.setError("Invalid Date!");
                        } else if (mm.length() == 0) {
                            det2.setError("Invalid Month!");
                        } else if (yyyy.length() == 0) {
                            det3.setError("Invalid Year!");
                        } else {
                            int y;
                            try {
                                y = Integer.parseInt(yyyy);
                            } catch (Exception e) {
                                det3.setError("Invalid Year!");
                                return;
                            }
                            // Same clamps as the menu path, so the earliest English date the
                            // picker lets through is 0622-07-15.
                            try {
                                if (y == 0) {
                                    y = 622;
                                } else if (y < 622) {
                                    y = 622;
                                }

                                yyyy = y + "";
                                int m = Integer.parseInt(mm);

                                if (m == 0) {
                                    m = 1;
                                } else if (m > 12) {
                                    m = 12;
                                }

                                if (y == 622) {
                                    if (m < 7) {
                                        m = 7;
                                    }
                                }

                                mm = m + "";
                                int d = Integer.parseInt(dd);

                                if (d == 0) {
                                    d = 1;
                                } else if (d > 31) {
                                    d = 31;
                                }

                                if (y == 622) {
                                    if (d < 15) {
                                        d = 15;
                                    }
                                }

                                dd = d + "";

                                if (yyyy.length() == 3) {
                                    yyyy = "0" + yyyy;
                                }

                                if (yyyy.length() == 2) {
                                    yyyy = "00" + yyyy;
                                }

                                if (yyyy.length() == 1) {
                                    yyyy = "000" + yyyy;
                                }

                                if (mm.length() == 1) {
                                    mm = "0" + mm;
                                }

                                if (dd.length() == 1) {
                                    dd = "0" + dd;
                                }

                                det1.setText(dd);
                                det2.setText(mm);
                                det3.setText(yyyy);

                                timestamp = yyyy + "-" + mm + "-" + dd + " 00:00:00";

                                sdate = Integer.parseInt(timestamp.substring(8, 10));
                                new BackgroundProcess().execute("");
                            } catch (Exception e) {
                                det2.setError("Invalid Month!");
                            }
                        }
                    }
                });

                dialog.show();
                break;
            case R.id.trUp:
                switch (slide) {
                    case 1:
                        viewDown();
                        break;
                    case 2:
                        viewUp();
                        break;
                }
                break;
        }
    }

    /**
     * English to hijri by day count. The count mf.findDays gives for the date against 0622-07-15
     * is split into whole 30-year cycles of 10631 days; the rest is found in the cumulative year
     * table, then in the month table chosen by the year's place in the cycle. Traced for a count
     * of 10700: cycle 1, 69 days left, year 31 in the leap group, 69 falls under 89 at index 2,
     * day 69 - 59 = 10, giving 0031-03-10 00:00:00.
     */
    public String convert1(String temp) {//english to hijri
        long id = 0;
        long ys = 0;
        long yy = 0;
        long ms = 0;
        boolean leap = false;

        long totaldays = mf.findDays(temp, "0622-07-15 00:00:00");
        // totaldays / 10631 is long division, so Math.ceil receives a whole number and cycle is
        // the truncated quotient, e.g. 10700 / 10631 gives 1.
        long cycle = (long) Math.ceil(totaldays / 10631);

        ys = 10631 * cycle;
        id = totaldays - ys;
        ys = 30 * cycle;

        // Finds the first cumulative total not less than the remaining days; i is the year's
        // zero-based place in the cycle, the year becomes 30 × cycle + i + 1, and the days of the
        // earlier years in the cycle are taken off id.
        for (int i = 0; i < chijri_years.length; i++) {
            if (id <= chijri_years[i]) {
                int y = i;
                yy = ys + (y + 1);
                if (y > 0) {
                    ys = chijri_years[y - 1];
                } else {
                    ys = 0;
                }

                // leap picks chijri_lmonths when y + 1 is one of the listed places, otherwise
                // chijri_nmonths; the two tables differ only in the last month.
                if ((y + 1) == 1 || (y + 1) == 4 || (y + 1) == 7 || (y + 1) == 9
                        || (y + 1) == 12 || (y + 1) == 15 || (y + 1) == 18
                        || (y + 1) == 20 || (y + 1) == 23 || (y + 1) == 26
                        || (y + 1) == 28) {
                    leap = true;
                } else {
                    leap = false;
                }
                id = id - ys;
                break;
            }
        }

        int m = 0;

        // The month is the first index whose cumulative total is not less than the day of the
        // year, and ms is the total of the months before it, e.g. day 69 stops at 89, index 2,
        // with ms 59.
        if (leap) {
            for (int i = 0; i < chijri_lmonths.length; i++) {
                if (id <= chijri_lmonths[i]) {
                    m = i;

                    if (m > 0) {
                        ms = chijri_lmonths[m - 1];
                    } else {
                        ms = 0;
                    }

                    break;
                }
            }
        } else {
            for (int i = 0; i < chijri_nmonths.length; i++) {
                if (id <= chijri_nmonths[i]) {
                    m = i;

                    if (m > 0) {
                        ms = chijri_nmonths[m - 1];
                    } else {
                        ms = 0;
                    }

                    break;
                }
            }
        }

        id = id - ms;
        idate2 = (int) id;
        imonth2 = m;
        iyear2 = (int) yy;

        // idate2 is 0 only when no days remain after the years are taken off, as for a count that
        // is an exact multiple of 10631; that case is written as day 29 of month 12 of the
        // previous year.
        if (idate2 == 0) {
            if (imonth2 == 0) {
                idate2 = 29;
                imonth2 = 11;
                iyear2 -= 1;
            }
        }

        // Padded to yyyy-MM-dd; imonth2 is 0-based, hence the + 1 when the month is written.
        String t1 = iyear2 + "";
        String t2 = (imonth2 + 1) + "";
        String t3 = idate2 + "";

        if (t1.length() == 3) {
            t1 = "0" + t1;
        }

        if (t1.length() == 2) {
            t1 = "00" + t1;
        }

        if (t1.length() == 1) {
            t1 = "000" + t1;
        }

        if (t2.length() == 1) {
            t2 = "0" + t2;
        }

        if (t3.length() == 1) {
            t3 = "0" + t3;
        }

        temp = t1 + "-" + t2 + "-" + t3 + " 00:00:00";
        return temp;
    }

    /**
     * Hijri to English by summing days: whole 30-year cycles, the years before hy inside its
     * cycle, the months before hm and the day hd, plus the two constants below, then adding the
     * total to 0001-01-01 with Calendar. Traced for 0002-01-05: hijriy 0, m 2, sdiff1 354 and
     * sdiff2 0, so timediff is 5 + 354 + 227016 - 2 = 227373 days after that start date.
     */
    public String convert2(String temp) {//hijri to english
        long timediff = 0;

        int hy = Integer.parseInt(temp.substring(0, 4));
        int hm = Integer.parseInt(temp.substring(5, 7));
        int hd = Integer.parseInt(temp.substring(8, 10));

        // hy / 30 is integer division, so hijriy is the number of whole cycles and m is hy mod 30,
        // e.g. hy 1445 gives 48 and 5.
        int hijriy = (int) Math.ceil(hy / 30);
        timediff = 10631 * hijriy;

        int m = hy - (hijriy * 30);
        long sdiff1 = 0;
        long sdiff2 = 0;

        // m of 0 or 1 borrows a cycle: year 30 counts 29 years (chijri_years[28]), year 31 a full
        // cycle of 10631 days, and year 1 gives -10631 + 10631 = 0. Otherwise m - 2 indexes the
        // total of the m - 1 earlier years, e.g. year 5 adds 1417.
        if (m == 0) {
            hijriy = hijriy - 1;
            timediff = 10631 * hijriy;
            sdiff1 = chijri_years[28];
        } else if (m == 1) {
            hijriy = hijriy - 1;
            timediff = 10631 * hijriy;
            sdiff1 = chijri_years[29];
        } else {
            sdiff1 = chijri_years[m - 2];
        }

        // The month table is chosen by m; month 1 adds nothing, and for later months hm - 2
        // indexes the total of the months before hm, e.g. hm 3 adds 59.
        if ((m == 1) || (m == 4) || (m == 7) || (m == 9) || (m == 12)
                || (m == 15) || (m == 18) || (m == 20) || (m == 23)
                || (m == 26) || (m == 28)) {
            if (hm != 1) {
                sdiff2 = chijri_lmonths[hm - 2];
            } else {
                sdiff2 = 0;
            }
        } else {
            if (hm != 1) {
                sdiff2 = chijri_nmonths[hm - 2];
            } else {
                sdiff2 = 0;
            }
        }

        // The sum runs in long arithmetic and is cast to int for Calendar.add; for hy 1445 the
        // whole cycles alone come to 48 × 10631 = 510288 days.
        timediff = timediff + hd;
        timediff = timediff + sdiff1;
        timediff = timediff + sdiff2;

        timediff = timediff + 227016;

        timediff = timediff - 2;

        Date fromDate = null;

        try {
            String s = "0001-01-01 00:00:00";
            fromDate = new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate);
        // Calendar.add rolls the months and years forward from 0001-01-01 by timediff days; the
        // month comes back 0-based, hence the + 1 below.
        cal.add(Calendar.DATE, (int) timediff);

        int iy = cal.get(Calendar.YEAR);
        int im = cal.get(Calendar.MONTH);
        int id = cal.get(Calendar.DATE);

        idate1 = id;
        imonth1 = im + 1;
        iyear1 = iy;

        String t1 = iy + "";
        String t2 = (im + 1) + "";
        String t3 = id + "";

        if (t1.length() == 3) {
            t1 = "0" + t1;
        }

        if (t1.length() == 2) {
            t1 = "00" + t1;
        }

        if (t1.length() == 1) {
            t1 = "000" + t1;
        }

        if (t2.length() == 1) {
            t2 = "0" + t2;
        }

        if (t3.length() == 1) {
            t3 = "0" + t3;
        }

        temp = t1 + "-" + t2 + "-" + t3 + " 00:00:00";
        return temp;
    }

    /**
     * Fills the 42 cells for the hijri month that holds the English date in timestamp. It snaps
     * that date to hijri day 1, converts back to find the English date and, through mf.igetDay,
     * the cell of that day, lays out the hijri days from that cell with the neighbouring months'
     * numbers around them, then the English days under the same cells, and collects the reminders
     * that fall on active cells. It runs on the worker thread and reads the t_ lists loaded in
     * onPreExecute.
     */
    public void process() {
        b_id.clear();
        b_name.clear();
        b_date1.clear();
        b_date2.clear();
        b_status.clear();
        b_items.clear();

        cindex = -1;

        hindex1 = -1;
        hindex2 = -1;
        hindex3 = -1;

        eindex1 = -1;
        eindex2 = -1;
        eindex3 = -1;
        enext = 0;

        a_dd1.clear();
        a_dd2.clear();
        a_dt1.clear();
        a_dt2.clear();
        a_active.clear();
        e_reminder.clear();
        h_reminder.clear();
        a_items.clear();

        // Every cell starts with day "0", an empty date string and no flags; cells the loops below
        // do not reach keep these defaults.
        for (int i = 0; i < 42; i++) {
            a_dd1.add("0");
            a_dd2.add("0");
            a_dt1.add("");
            a_dt2.add("");
            a_active.add(0);
            e_reminder.add(0);
            h_reminder.add(0);
        }

        String year = timestamp.substring(0, 4);
        String month = timestamp.substring(5, 7);
        String date = timestamp.substring(8, 10);

        // timestamp now holds the hijri date of the English input, whose year, month and day are
        // cut out again below.
        timestamp = convert1(timestamp);

        year = timestamp.substring(0, 4);
        month = timestamp.substring(5, 7);
        date = timestamp.substring(8, 10);

        // Any hijri day other than 01 is replaced by 01, e.g. 1445-09-17 becomes 1445-09-01, so
        // the grid always starts from the month's first day.
        if (!date.equals("01")) {
            timestamp = year + "-" + month + "-01 00:00:00";
        } else {
            timestamp = year + "-" + month + "-" + date + " 00:00:00";
        }

        year = timestamp.substring(0, 4);
        month = timestamp.substring(5, 7);
        date = timestamp.substring(8, 10);

        // These static fields now describe hijri day 1 of the shown month; onPostExecute, the
        // navigation rows and sctimestamp are built from them.
        hdd = date;
        hmm = month;
        hyyyy = year;

        timestamp = convert2(timestamp);

        year = timestamp.substring(0, 4);
        month = timestamp.substring(5, 7);
        date = timestamp.substring(8, 10);

        // The value mf.igetDay returns for the English date of hijri day 1 becomes hindex1, the
        // cell where the month starts.
        String day = mf.igetDay(timestamp) + "";

        edd = date;
        emm = month;
        eyyyy = year;
        eday = day;
        hday = day;

        // yearInCycle is hy mod 30 minus 1 for the shown year and, in the next two statements, for
        // the years before and after; each is tested against the leap list, e.g. hyyyy 1445 gives
        // 1445 - 48 × 30 - 1 = 4, a listed value, so hleap1 is true.
        int yearInCycle = Integer.parseInt(ActivityCalendar.hyyyy) - (int) (Math.floor(Double.parseDouble(ActivityCalendar.hyyyy) / 30) * 30) - 1;
        hleap1 = (yearInCycle == 1 || yearInCycle == 4 || yearInCycle == 7 || yearInCycle == 9
                || yearInCycle == 12 || yearInCycle == 15 || yearInCycle == 18 || yearInCycle == 20
                || yearInCycle == 23 || yearInCycle == 26 || yearInCycle == 28);

        yearInCycle = Integer.parseInt(ActivityCalendar.hyyyy) - 1 - (int) (Math.floor((Double.parseDouble(ActivityCalendar.hyyyy) - 1) / 30) * 30) - 1;
        hleap2 = (yearInCycle == 1 || yearInCycle == 4 || yearInCycle == 7 || yearInCycle == 9
                || yearInCycle == 12 || yearInCycle == 15 || yearInCycle == 18 || yearInCycle == 20
                || yearInCycle == 23 || yearInCycle == 26 || yearInCycle == 28);

        yearInCycle = Integer.parseInt(ActivityCalendar.hyyyy) + 1 - (int) (Math.floor((Double.parseDouble(ActivityCalendar.hyyyy) + 1) / 30) * 30) - 1;
        hleap3 = (yearInCycle == 1 || yearInCycle == 4 || yearInCycle == 7 || yearInCycle == 9
                || yearInCycle == 12 || yearInCycle == 15 || yearInCycle == 18 || yearInCycle == 20
                || yearInCycle == 23 || yearInCycle == 26 || yearInCycle == 28);

        // c is the month number 1 to 12 once the + 1 below runs; hijri_months is indexed from 0,
        // hence the - 1 here.
        int c = Integer.parseInt(ActivityCalendar.hmm) - 1;

        hmonth = hijri_months[c];

        c = c + 1;

        int a = Integer.parseInt(hyyyy);

        // Odd-numbered months get 30 days and even ones 29, except month 12 of a year with hleap1
        // set, which gets 30; e.g. c 9 gives 30 and c 10 gives 29.
        int b = (c - 1) % 2;
        int days = 30;

        if (b == 1) {
            days = 30;
            if (hleap1) {
                if ((c - 1) == 11) {
                    days = 30;
                } else {
                    days = 29;
                }
            } else {
                days = 29;
            }
        }

        // previous month: number, year and length
        int pm;
        int py;
        int pdays;

        // The previous month's length follows the same odd and even rule; before month 1 the year
        // goes back one, and month 12 gets 30 days when hleap2 is set, else 29.
        if (c > 1) {
            hpmonth = hijri_months[c - 2];
            pm = c - 1;
            py = a;
            if ((c - 2) % 2 == 1) {
                if (hleap1 && (c - 2) == 11) {
                    pdays = 30;
                } else {
                    pdays = 29;
                }
            } else {
                pdays = 30;
            }
        } else {
            hpmonth = hijri_months[11];
            py = a - 1;

            if (hleap2) {
                pm = 12;
                pdays = 30;
            } else {
                pm = 12;
                pdays = 29;
            }
        }

        // next month: number and year
        int nm;
        int ny;

        // The next month is c + 1 in the same year, or month 1 of the next year after month 12;
        // only its number and year are used for the trailing cells.
        if (c < 12) {
            hnmonth = hijri_months[c];
            nm = c + 1;
            ny = a;
        } else {
            hpmonth = hijri_months[0];
            ny = a + 1;
            nm = 1;
        }

        hindex1 = -1;
        hindex2 = -1;
        hindex3 = -1;

        // hindex1 is the cell of hijri day 1, hindex2 the cell before it, and maxd one past the
        // month's last cell, e.g. hday 3 with 30 days fills cells 3 to 32, leaving cells 0 to 2
        // for the previous month and 33 onward for the next.
        hindex1 = Integer.parseInt(hday);

        if (hindex1 == 0) {
            hindex2 = -1;
        } else {
            hindex2 = hindex1 - 1;
        }

        int maxd = hindex1 + days;

        // Next-month cells are filled from maxd on only when maxd is below 41; otherwise hindex3
        // is -1 and those cells keep their defaults.
        if (maxd >= 41) {
            hindex3 = -1;
        } else {
            hindex3 = maxd;
        }

        int j = 1;

        int cmm = Integer.parseInt(hmm);
        int cyyyy = Integer.parseInt(hyyyy);

        // Each cell of the month gets hijri day j, its full date string and a_active 1; j runs
        // from 1 to the month's length.
        for (int i = hindex1; i < maxd; i++) {
            String dd = (j) + "";
            String mm = c + "";
            String yyyy = a + "";

            if (yyyy.length() == 3) {
                yyyy = "0" + yyyy;
            }

            if (yyyy.length() == 2) {
                yyyy = "00" + yyyy;
            }

            if (yyyy.length() == 1) {
                yyyy = "000" + yyyy;
            }

            if (mm.length() == 1) {
                mm = "0" + mm;
            }

            if (dd.length() == 1) {
                dd = "0" + dd;
            }

            String yyyymmdd = yyyy + "-" + mm + "-" + dd;
            String mmdd = yyyymmdd.substring(4, 10);

            a_dd1.set(i, (j) + "");
            a_dt1.set(i, yyyymmdd + "");
            a_active.set(i, 1);

            // A reminder matches when its hijri month-day equals this cell's "-MM-DD"; the cell is
            // flagged, and the reminder joins the b_ lists unless its id is already there.
            for (int k = 0; k < t_id.size(); k++) {
                if (tt_date2.get(k).equals(mmdd)) {
                    h_reminder.set(i, 1);

                    boolean flag = false;
                    for (int m = 0; m < b_id.size(); m++) {
                        if (b_id.get(m).equals(t_id.get(k))) {
                            flag = true;
                        }
                    }

                    if (!flag) {
                        b_id.add(t_id.get(k));
                        b_name.add(t_name.get(k));
                        b_date1.add(t_date1.get(k));
                        b_date2.add(t_date2.get(k));
                        b_status.add(t_status.get(k));
                    }
                }
            }


            // The cell whose hijri day, month and year equal today's hijri date becomes cindex; in
            // any other month cindex stays -1.
            if (j == cdate && cmm == cmonth && cyyyy == cyear) {
                cindex = i;
            }
            
            j = j + 1;
        }

        // Leading cells count down from the previous month's last day toward cell 0, e.g. pdays 29
        // with hindex2 2 gives 27, 28, 29; each takes the same date string, that of the last day,
        // and stays inactive.
        if (hindex2 != -1) {
            String dd = pdays + "";
            String mm = pm + "";
            String yyyy = py + "";

            if (yyyy.length() == 3) {
                yyyy = "0" + yyyy;
            }

            if (yyyy.length() == 2) {
                yyyy = "00" + yyyy;
            }

            if (yyyy.length() == 1) {
                yyyy = "000" + yyyy;
            }

            if (mm.length() == 1) {
                mm = "0" + mm;
            }

            if (dd.length() == 1) {
                dd = "0" + dd;
            }

            String yyyymmdd = yyyy + "-" + mm + "-" + dd;
            
            for (int i = hindex2; i >= 0; i--) {
                a_dd1.set(i, pdays + "");
                a_dt1.set(i, yyyymmdd + "");
                pdays = pdays - 1;
            }
        }


        // Trailing cells count up 1, 2, 3 from hindex3 to the last cell; each takes the date
        // string of day 1 of the next month and stays inactive.
        if (hindex3 != -1) {
            String dd = 1 + "";
            String mm = nm + "";
            String yyyy = ny + "";

            if (yyyy.length() == 3) {
                yyyy = "0" + yyyy;
            }

            if (yyyy.length() == 2) {
                yyyy = "00" + yyyy;
            }

            if (yyyy.length() == 1) {
                yyyy = "000" + yyyy;
            }

            if (mm.length() == 1) {
                mm = "0" + mm;
            }

            if (dd.length() == 1) {
                dd = "0" + dd;
            }

            String yyyymmdd = yyyy + "-" + mm + "-" + dd;

            j = 1;
            for (int i = hindex3; i < a_dd1.size(); i++) {
                a_dd1.set(i, j + "");
                a_dt1.set(i, yyyymmdd + "");
                j = j + 1;
            }
        }

        // An English year counts as leap when it divides by 4; eleap1 refers to the year of the
        // English date of hijri day 1 and sets February's length below.
        eleap1 = (Integer.parseInt(eyyyy) % 4 == 0);
        eleap2 = ((Integer.parseInt(eyyyy) - 1) % 4 == 0);
        eleap3 = ((Integer.parseInt(eyyyy) + 1) % 4 == 0);

        c = Integer.parseInt(ActivityCalendar.emm) - 1;

        emonth = english_months[c];

        c = c + 1;

        a = Integer.parseInt(eyyyy);

        // Length of the English month of hijri day 1, e.g. 31 for month 10 and 29 for February in
        // a year divisible by 4.
        if (c == 1 || c == 3 || c == 5 || c == 7 || c == 8 || c == 10 || c == 12) {
            days = 31;
        } else if (c == 2) {
            days = eleap1 ? 29 : 28;
        } else {
            days = 30;
        }

        // The previous English month's length, used when the backward walk crosses day 1; before
        // January it is December of the previous year, 31 days.
        if (c > 1) {
            epmonth = english_months[c - 2];
            pm = c - 1;
            py = a;
            if (pm == 1 || pm == 3 || pm == 5 || pm == 7 || pm == 8 || pm == 10 || pm == 12) {
                pdays = 31;
            } else if (pm == 2) {
                pdays = eleap1 ? 29 : 28;
            } else {
                pdays = 30;
            }
        } else {
            epmonth = english_months[11];
            py = a - 1;
            pm = 12;
            pdays = 31;
        }

        if (c < 12) {
            enmonth = english_months[c];
            nm = c + 1;
            ny = a;
        } else {
            enmonth = english_months[0];
            ny = a + 1;
            nm = 1;
        }

        // flag switches the month to nm after the English month's last day, and each later month
        // end moves nm on. flag2 also switches the year after December.
        boolean flag = false;
        boolean flag2 = false;
        // The English day under hijri day 1 is edd, and k counts up from there cell by cell.
        int k = Integer.parseInt(ActivityCalendar.edd);

        // Lays English days under the cells from hijri day 1 to the end of the grid, e.g. edd 28
        // in a 28-day February at hindex1 3 puts day 28 in cell 3 and, after the rollover below, 1
        // March in cell 4.
        for (int i = hindex1; i < a_dd2.size(); i++) {
            String dd = k + "";
            String mm = c + "";

            if (flag) {
                mm = nm + "";
            }

            String yyyy = a + "";

            if (flag2) {
                yyyy = ny + "";
            }

            if (yyyy.length() == 3) {
                yyyy = "0" + yyyy;
            }

            if (yyyy.length() == 2) {
                yyyy = "00" + yyyy;
            }

            if (yyyy.length() == 1) {
                yyyy = "000" + yyyy;
            }

            if (mm.length() == 1) {
                mm = "0" + mm;
            }

            if (dd.length() == 1) {
                dd = "0" + dd;
            }

            String yyyymmdd = yyyy + "-" + mm + "-" + dd;
            String mmdd = yyyymmdd.substring(4, 10);

            a_dd2.set(i, k + "");
            a_dt2.set(i, yyyymmdd + "");

            // English reminders are matched only on active cells, so a date shown under a
            // next-month cell never adds to the list.
            if (a_active.get(i) == 1) {
                for (int t = 0; t < t_id.size(); t++) {
                    if (tt_date1.get(t).equals(mmdd)) {
                        e_reminder.set(i, 1);
                        boolean flag1 = false;
                        for (int m = 0; m < b_id.size(); m++) {
                            if (b_id.get(m).equals(t_id.get(t))) {
                                flag1 = true;
                            }
                        }

                        if (!flag1) {
                            b_id.add(t_id.get(t));
                            b_name.add(t_name.get(t));
                            b_date1.add(t_date1.get(t));
                            b_date2.add(t_date2.get(t));
                            b_status.add(t_status.get(t));
                        }
                    }
                }
            }

            // After the month's last day, k restarts at 1 on the next line and days becomes the
            // next month's length. enext 1 makes the header show two years when an active cell
            // follows 31 December.
            if (k == days) {
                k = 0;
                // nm was set before the loop to the month after c, so the first month end only
                // sets flag; from the second end on, nm steps forward, wrapping from 12 to 1 with
                // the year.
                if (flag) {
                    if (nm == 12) {
                        nm = 1;
                        ny = ny + 1;
                        flag2 = true;
                    } else {
                        nm = nm + 1;
                    }
                }
                flag = true;
                if (nm == 2) {
                    days = (ny % 4 == 0) ? 29 : 28;
                } else if (nm == 4 || nm == 6 || nm == 9 || nm == 11) {
                    days = 30;
                } else {
                    days = 31;
                }
                // When the English month of day 1 is December, a month end inside the grid
                // switches the year to ny, and enext becomes 1 when the next cell is still in the
                // hijri month; the i < 41 test keeps i + 1 inside the 42 cells.
                if (Integer.parseInt(ActivityCalendar.emm) == 12) {
                    if (i < 41) {
                        if (a_active.get(i + 1) == 1) {
                            enext = 1;
                        }
                        flag2 = true;
                    }
                }
            }

            k = k + 1;
        }

        // Starts one day before edd; pdays, pm and py now hold the previous English month's values
        // set above, which replaced the hijri ones.
        k = Integer.parseInt(ActivityCalendar.edd) - 1;

        // Walks left from the cell before hijri day 1, starting at the English day before edd. Past
        // the English month's day 1 it goes on in the previous month.
        for (int i = hindex1 - 1; i >= 0; i--) {

            // k of 0 means the walk has passed day 1, so it goes on from the last day of the
            // previous English month, e.g. edd 2 at hindex1 3 gives cell 2 day 1, cell 1 day 31
            // and cell 0 day 30 after a 31-day month.
            if (k == 0) {
                k = pdays;
                c = pm;
                a = py;
            }

            String dd = k + "";
            String mm = c + "";

            String yyyy = a + "";

            if (yyyy.length() == 3) {
                yyyy = "0" + yyyy;
            }

            if (yyyy.length() == 2) {
                yyyy = "00" + yyyy;
            }

            if (yyyy.length() == 1) {
                yyyy = "000" + yyyy;
            }

            if (mm.length() == 1) {
                mm = "0" + mm;
            }

            if (dd.length() == 1) {
                dd = "0" + dd;
            }

            String yyyymmdd = yyyy + "-" + mm + "-" + dd;
            String mmdd = yyyymmdd.substring(4, 10);

            a_dd2.set(i, k + "");
            a_dt2.set(i, yyyymmdd + "");

            if (a_active.get(i) == 1) {
                for (int t = 0; t < t_id.size(); t++) {
                    if (tt_date1.get(t).equals(mmdd)) {
                        e_reminder.set(i, 1);
                        boolean flag1 = false;
                        for (int m = 0; m < b_id.size(); m++) {
                            if (b_id.get(m).equals(t_id.get(t))) {
                                flag1 = true;
                            }
                        }

                        if (!flag1) {
                            b_id.add(t_id.get(t));
                            b_name.add(t_name.get(t));
                            b_date1.add(t_date1.get(t));
                            b_date2.add(t_date2.get(t));
                            b_status.add(t_status.get(t));
                        }
                    }
                }
            }

            k = k - 1;
        }

        // Packs the seven per-cell lists into one ItemRecords1 per cell for the grid adapter;
        // onPostExecute passes a copy of this list.
        for (int i = 0; i < a_dd1.size(); i++) {
            a_items.add(new ItemRecords1(a_dd1.get(i), a_dd2.get(i), a_dt1.get(i), a_dt2.get(i), a_active.get(i), h_reminder.get(i), e_reminder.get(i)));
        }
    }

    /**
     * Slides the reminder list over the grid: lr2 and the list are made visible before the slide
     * starts, and slide 1 sends the next back press or trUp tap to viewDown.
     */
    public void viewUp() {
        slide = 1;
        tvState.setText("CALENDAR");
        slideUp.setRepeatCount(1);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        list.setVisibility(View.VISIBLE);
        lr2.setVisibility(View.VISIBLE);
        lr2.startAnimation(slideUp);
    }

    /**
     * lr2 is made visible for the slide and hidden only when the animation ends; the state line
     * shows the current count of the list.
     */
    public void viewDown() {
        slide = 2;
        tvState.setText("BIRTHDAY REMINDERS(" + list.getCount() + ")");
        slideDown.setRepeatCount(1);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                list.setVisibility(View.GONE);
                lr2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        lr2.setVisibility(View.VISIBLE);
        lr2.startAnimation(slideDown);
    }

    /**
     * Shows the reminders of one day: the htimestamp and etimestamp extras are cut to their
     * "-MM-DD" part, the same keys as tt_date2 and tt_date1; a missing extra throws here.
     */
    private BroadcastReceiver dreminders = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String htimestamp = arg1.getStringExtra("htimestamp");
            String etimestamp = arg1.getStringExtra("etimestamp");
            showDReminders(htimestamp.substring(4, 10), etimestamp.substring(4, 10));
        }
    };

    /**
     * Lists every loaded reminder whose English month-day equals etimestamp or whose hijri
     * month-day equals htimestamp, reading the t_ lists as the last onPreExecute filled them. A
     * reminder matching both keys is listed once.
     */
    public void showDReminders(String htimestamp, String etimestamp) {

        ldialog = new Dialog(context);
        ldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ldialog.setContentView(R.layout.layout_reminders);

        dtvCount = (TextView) ldialog.findViewById(R.id.tvCount);

        dlist = (ListView) ldialog.findViewById(R.id.list1);
        c_id.clear();
        c_name.clear();
        c_date1.clear();
        c_date2.clear();
        c_status.clear();
        c_items.clear();
        for (int i = 0; i < t_id.size(); i++) {
            if (tt_date1.get(i).equals(etimestamp) || tt_date2.get(i).equals(htimestamp)) {
                c_id.add(t_id.get(i));
                c_name.add(t_name.get(i));
                c_date1.add(t_date1.get(i));
                c_date2.add(t_date2.get(i));
                c_status.add(t_status.get(i));
            }
        }

        for (int i = 0; i < c_id.size(); i++) {
            c_items.add(new ItemRecords2(c_id.get(i), c_name.get(i), c_date1.get(i), c_date2.get(i), c_status.get(i)));
        }

        // c_items itself is handed to the adapter, not a copy; the next call clears and refills
        // that same list before building a new adapter.
        dlist.setAdapter(new ListAdapter22(activity,c_items, 1));

        if(c_items.size()==0){
            mf.showToast("No Reminders Found.");
        }

        dtvCount.setText("REMINDERS(" + dlist.getCount() + ")");

        ldialog.show();
    }

    /**
     * OK sends the exported sheet through composeEmail with no addresses and a fixed subject;
     * Cancel only closes the prompt.
     */
    public void showAlertDialog(String title, String message) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                composeEmail(new String[]{},"Waras Mubarak");
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }
    public void refresh(String msg){

    }
    /**
     * Writes every stored reminder to an .xls sheet: a styled header row, then one row per
     * reminder with name, English date and hijri date as text. It is static, so it opens its own
     * DBAdapter; an existing file of the same name is overwritten. Returns true only once the
     * workbook has been written.
     */
    private static boolean saveExcelFile(Context context, String fileName) {

        // check if available and not read only
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Toast.makeText(context, "Storage not available or read only", Toast.LENGTH_LONG).show();
            return false;
        }

        boolean success = false;

        //New Workbook
        Workbook wb = new HSSFWorkbook();

        Cell c = null;

        //Cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setFillForegroundColor(HSSFColor.LIME.index);
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);

        //New Sheet
        Sheet sheet1 = null;
        sheet1 = wb.createSheet("reminders");

        // Generate column headings
        Row row = sheet1.createRow(0);

        c = row.createCell(0);
        c.setCellValue("Name");
        c.setCellStyle(cs);

        c = row.createCell(1);
        c.setCellValue("English Date");
        c.setCellStyle(cs);

        c = row.createCell(2);
        c.setCellValue("Hijri Date");
        c.setCellStyle(cs);

        // Widths are in 1/256 of a character, so 15 × 500 = 7500 is about 29 characters per
        // column.
        sheet1.setColumnWidth(0, (15 * 500));
        sheet1.setColumnWidth(1, (15 * 500));
        sheet1.setColumnWidth(2, (15 * 500));

        DBAdapter db = new DBAdapter(context);
        db.open();
        Cursor cur = db.selectAll1();

        // Data rows start at 1, below the header row, in the cursor's order.
        int i = 1;
        cur.moveToFirst();

        while (cur.isAfterLast() == false) {
            String n = cur.getString(cur.getColumnIndex(db.name));
            String d1 = cur.getString(cur.getColumnIndex(db.date1));
            String d2 = cur.getString(cur.getColumnIndex(db.date2));
            Row row2 = sheet1.createRow(i);
            row2.createCell(0).setCellValue(n);
            row2.createCell(1).setCellValue(d1);
            row2.createCell(2).setCellValue(d2);
            i++;
            cur.moveToNext();
        }
        cur.close();
        db.close();
        File root = Environment.getExternalStorageDirectory();

        // The folder is created when it is missing, as backupDatabase does.
        File outFile = new File(root.getAbsolutePath() + "/Waras Mubarak/", fileName);
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }

        FileOutputStream os = null;

        // A write failure is only logged and leaves success false; the stream is closed in
        // finally, and errors on close are ignored.
        try {
            os = new FileOutputStream(outFile);
            wb.write(os);
            Toast.makeText(context, "File saved in directory"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/Waras Mubarak/"+fileName, Toast.LENGTH_LONG).show();
            success = true;
        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + outFile, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }
        return success;
    }

    /**
     * Imports reminders from the first sheet of an .xls workbook in the column order saveExcelFile
     * writes: name, English date, hijri date. Every row after the first is inserted with status
     * "1" and no check against stored rows, so importing the same file twice stores each reminder
     * twice.
     */
    private static void readExcelFile(Context context, String filename, String sdCardPath) {
        try {
            File inputFile = new File(sdCardPath);
            FileInputStream ins = new FileInputStream(inputFile);
            POIFSFileSystem fs = new POIFSFileSystem(ins);
            Workbook wb = new HSSFWorkbook(fs);

            Sheet sheet = wb.getSheetAt(0);
            Iterator rowIter = sheet.rowIterator();
            int rowno = 0;
            DBAdapter db = new DBAdapter(context);
            db.open();
            // rowIterator visits only rows that exist in the sheet, so rowno counts visited rows
            // and 0 is the first row present.
            while (rowIter.hasNext()) {
                HSSFRow row = (HSSFRow) rowIter.next();

                // the first row holds the column headings
                if (rowno != 0) {
                    // Cells must be text: getStringCellValue throws on numeric cells, and a
                    // missing cell throws too. The catch then ends the import with a message, and
                    // nothing here removes rows already inserted.
                    String name = row.getCell(0).getStringCellValue();
                    String date1 = row.getCell(1).getStringCellValue();
                    String date2 = row.getCell(2).getStringCellValue();
                    db.insert1(name, date1, date2, "1");
                }
                rowno++;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to import file!", Toast.LENGTH_LONG).show();
        }
    }

}
