/*
 * Shows the saved reminders in a searchable list and lets the user add or edit one through a form
 * that pairs an English date with a Hijri date. init opens the database, registers a receiver for
 * the reminder refresh broadcast and loads the list. Saving a reminder sends that broadcast, so
 * each registered instance reloads through refresh. Each date picker converts its input with
 * convert1 (English to Hijri) or convert2 (Hijri to English); both count days in 30-year Hijri
 * cycles of 10631 days and write their parts into shared fields. Several fields are static, so
 * forms, buttons, the database handle and the next-day choice are shared by all instances.
 */
package com.cyrofen.warasmubarak;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrofen.warasmubarak.adapters.ItemRecords2;
import com.cyrofen.warasmubarak.adapters.ListAdapter21;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityReminders extends AppCompatActivity 
{
	Activity activity;
	Context context;
	/**
	 * Static and replaced by each init; the public showAddDialog and display rely on it having
	 * been set before they run.
	 */
	static MyFunctions myFunctions;
	ProgressDialog progressDialog;
	/**
	 * Static handle shared by every instance; each init overwrites it, and onResume points it back
	 * at this instance's own adapter.
	 */
	static DBAdapter database;
	/**
	 * The adapter this instance opened. onResume hands it to database, and onDestroy closes it.
	 */
	DBAdapter ownDatabase;
	
	ListAdapter21 adapter;
	/**
	 * dialog is the current date picker and sdialog the current add or edit form; each new picker
	 * or form replaces the reference.
	 */
	Dialog dialog,sdialog;
	Button dbtn1;
	/**
	 * Static so that display, run from onActivityResult, can write a picked birthday into the open
	 * form; they are the form's English date, Hijri date and save buttons, in that order.
	 */
	static Button sdbtn1,sdbtn2,sdbtn3;
	EditText det1,det2,det3;
	TextView dtv1,tvCount;
	CheckBox chkTime;
	
	TableRow sdtr1;
	ListView list;
	/**
	 * Name field of the latest form; static for the same reason as the buttons, and null until a
	 * form has been built.
	 */
	static EditText sdet1;
	EditText inputSearch;
	/**
	 * Parallel columns filled row by row in refresh; index i in each list belongs to the same
	 * database row.
	 */
	ArrayList<String> a_id=new ArrayList<String>();
	ArrayList<String> a_name=new ArrayList<String>();
	ArrayList<String> a_date1=new ArrayList<String>();
	ArrayList<String> a_date2=new ArrayList<String>();
	ArrayList<String> a_status=new ArrayList<String>();
	/**
	 * Rows wrapped for the list adapter, in the reverse of the cursor's order.
	 */
	ArrayList<ItemRecords2> a_items;
	
	/**
	 * etimestamp and htimestamp keep the last English and Hijri date set in a picker, each as
	 * yyyy-MM-dd 00:00:00.
	 */
	String etimestamp="";
	String htimestamp="";
	
	int cindex=-1,sindex=-1;
	
	/**
	 * Static choice of the next-day checkbox, restored in the next English picker and set back to
	 * false by the edit form's save.
	 */
	static boolean flag=false;
	
	String timestamp="",ctimestamp="";
	/**
	 * Day, month and year last produced by convert2 (the *1 fields, month 1-based) and by convert1
	 * (the *2 fields, month zero-based).
	 */
	int idate1=0,imonth1=0,iyear1=0;
	int idate2=0,imonth2=0,iyear2=0;
	
	/**
	 * Day, digit and month names for English and Hijri display.
	 */
	String[] english_days={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	String[] hijri_dayss={"yaum as-sabt","yaum al-ahad","yaum al-ithnayn","yaum ath-thalatha","yaum al-arba`a","yaum al-khamis","yaum al-jum`a"};
	
	String[] english_dates={"0","1","2","3","4","5","6","7","8","9"};
	String[] hijri_dates={"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
	
	String[] english_months={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String[] hijri_months={"Moharram al-Haraam","Safar al-Muzaffar","Rabi al-Awwal","Rabi al-Aakhar","Jumada al-Ula","Jumada al-Ukhra","Rajab al-Asab","Shabaan al-Karim","Ramadaan al-Moazzam","Shawwal al-Mukarram","Zilqadah al-Haraam","Zilhaj al-Haraam"};
	
	/**
	 * Cumulative day counts at the end of each year of a 30-year Hijri cycle: entry k holds the
	 * days in years 1 to k+1, so entry 29, 10631, is the whole cycle.
	 */
	long chijri_years[]={354,709,1063,1417,1772,2126,2480,2835,3189,3544,3898,4252,4607,4961,5315,5670,6024,6378,6733,7087,7442,7796,8150,8505,8859,9213,9568,9922,10277,10631};
	/**
	 * Cumulative day counts at the end of each Hijri month of a common year; the lmonths table
	 * differs only in its last entry, 356 instead of 355, and is used for the cycle positions
	 * treated as leap.
	 */
	long chijri_nmonths[]={30,59,89,118,148,177,207,236,266,295,325,355};
	long chijri_lmonths[]={30,59,89,118,148,177,207,236,266,295,325,356};

	/**
	 * Cumulative day counts at the end of each English month, for common and leap years.
	 */
	long ceng_nmonths[]={31,59,90,120,151,181,212,243,273,304,334,365};
	long ceng_lmonths[]={31,60,91,121,152,183,213,244,274,305,335,366};

	/**
	 * Multiples of the 10631-day cycle, from one cycle up to one hundred.
	 */
	long all_yearss[]={10631,21262,31893,42524,53155,63786,74417,85048,95679,106310,116941,127572,138203,148834,159465,170096,180727,191358,201989,212620,223251,233882,244513,255144,265775,276406,287037,297668,308299,318930,329561,340192,350823,361454,372085,382716,393347,403978,414609,425240,435871,446502,457133,467764,478395,489026,499657,510288,520919,531550,542181,552812,563443,574074,584705,595336,605967,616598,627229,637860,648491,659122,669753,680384,691015,701646,712277,722908,733539,744170,754801,765432,776063,786694,797325,807956,818587,829218,839849,850480,861111,871742,882373,893004,903635,914266,924897,935528,946159,956790,967421,978052,988683,999314,1009945,1020576,1031207,1041838,1052469,1063100};

    /**
     * Reloads the list whenever a com.my.reminder.refresh broadcast arrives, which both save
     * buttons send; registered in init and removed in onDestroy.
     */
    private BroadcastReceiver refresh=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context arg0,Intent arg1)
		{
			refresh();
		}
	};
	
	@Override
    protected void onPause() 
	{
		super.onPause();
    }
    @Override
    protected void onResume() 
    {
	    super.onResume();   
	    // Another instance's init may have replaced the static handle while this one was in the
	    // background.
	    database=ownDatabase;
    }
    @Override
    protected void onDestroy() 
    {
	    super.onDestroy();
	    // Pairs with the registerReceiver in init; unregistering a receiver that was never
	    // registered throws.
	    unregisterReceiver(refresh);
	    // Closes only this instance's adapter; another instance keeps its own.
	    ownDatabase.close();
    }
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	finish();
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reminders);
        // All setup and the first load happen in init, after the layout is set, since it looks up
        // views from that layout.
        init();
	}
	private void init()
	{
		context=this;
		activity=ActivityReminders.this;
		myFunctions=new MyFunctions(context);
		// The adapter must be open before refresh runs below, since refresh reads from it.
		database=ownDatabase=new DBAdapter(context);
		database.open();
		
		progressDialog=new ProgressDialog(ActivityReminders.this);
		progressDialog.setMessage("Please wait while loading...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		// getSupportActionBar returns null when the theme has no action bar, and the calls below
		// would then throw.
		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Reminders");
		
		tvCount=(TextView)activity.findViewById(R.id.tvCount);
	    tvCount.setText("REMINDERS(0)");
	    
		list=(ListView)activity.findViewById(R.id.list1);
		a_items=new ArrayList<ItemRecords2>();
		
		// Registered before the first refresh, so every later save in a form reloads this list.
		registerReceiver(refresh,new IntentFilter("com.my.reminder.refresh"));
		
        // Keeps the first ten characters of getTimestamp's text as the date and sets the time to
        // midnight, the form convert1 expects; timestamp keeps the English value and ctimestamp
        // the Hijri one.
        ctimestamp=timestamp=(myFunctions.getTimestamp()+"").substring(0, 10)+" 00:00:00";
        ctimestamp=convert1(ctimestamp);
        
		refresh();
	}
	public void refresh()
	{
		// All parallel lists and the item list are cleared first, so repeated calls rebuild the
		// list rather than append to it.
		a_id.clear();
		a_name.clear();
		a_date1.clear();
		a_date2.clear();
		a_status.clear();
		
		a_items.clear();
		
		String d_id,d_name,d_date1,d_date2,d_status;
		
		// selectAll1 supplies the reminder rows; moveToFirst on an empty cursor leaves it after
		// the last row, so the loop below does not run.
		Cursor c=database.selectAll1();
		c.moveToFirst();
		while(c.isAfterLast()==false)
		{
			d_id=c.getString(c.getColumnIndex("id"));
			d_name=c.getString(c.getColumnIndex("name"));
			d_date1=c.getString(c.getColumnIndex("date1"));
			d_date2=c.getString(c.getColumnIndex("date2"));
			d_status=c.getString(c.getColumnIndex("status"));
			
			a_id.add(d_id);
			a_name.add(d_name);
			a_date1.add(d_date1);
			a_date2.add(d_date2);
			a_status.add(d_status);
			
			c.moveToNext();
		}
		// Walks backwards so the last row read appears first; for rows 1, 2, 3 the list shows 3,
		// 2, 1.
		for(int i=a_id.size()-1;i>=0;i--)
		{
			a_items.add(new ItemRecords2(a_id.get(i), a_name.get(i), a_date1.get(i), a_date2.get(i), a_status.get(i)));
		}
		// A new adapter is built on each refresh, and the search watcher below filters whichever
		// adapter the field holds when the text changes.
		adapter=new ListAdapter21(activity, a_items,1);
		list.setAdapter(adapter);
		inputSearch=(EditText)findViewById(R.id.inputSearch);
		inputSearch.setVisibility(View.VISIBLE);
		inputSearch.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3){}
			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Lower-cased with the default locale before being passed to the adapter's filter.
				String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
			    adapter.filter(text);
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3){}
		});
		// The count is read before close, since a closed cursor can no longer be queried.
		if(c.getCount()==0)
		{
			myFunctions.showToast("No Reminders Found.");
		}
		c.close();
		// The header count comes from the list view, so it matches the number of rows the adapter
		// gives.
		tvCount.setText("REMINDERS("+list.getCount()+")");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		activity.getMenuInflater().inflate(R.menu.menu_reminder, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
	        // The action bar's up arrow closes this screen.
	        case android.R.id.home:
	        	finish();
	        	return true;
	        case R.id.menu1:
			    // Today at midnight; the private showAddDialog takes the Hijri date first and the
			    // English one second.
			    String now=(myFunctions.getTimestamp()+"").substring(0, 10)+" 00:00:00";
	        	showAddDialog(convert1(now),now);
	        	return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
    /**
     * Edit form for the reminder with the given id, pre-filled with its name and with both dates
     * as yyyy-MM-dd. Its dialogs are built on the given context, which must be an Activity for the
     * contact picker; that result arrives with request code 3, so display fills the name and
     * birthday. Saving updates the row and sends both refresh broadcasts.
     */
    public void showAddDialog(String edate,String hdate,String reminderName,Context context,String id)
    {
    	// The given context, not the field, owns these dialogs.
    	sdialog=new Dialog(context);
		sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sdialog.setContentView(R.layout.layout_add_reminder);
		
		sdet1=(EditText)sdialog.findViewById(R.id.det1);
		sdet1.setText(reminderName);
		
		sdtr1=(TableRow)sdialog.findViewById(R.id.dtr1);
		sdtr1.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// Request code 3 sends the picked contact to the branch of onActivityResult
					// that also fills the dates from the contact's birthday.
					Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					((Activity)context).startActivityForResult(intent, 3);
				}
				catch(Exception e)
				{
					myFunctions.showToast("Unable to  get open contacts application!");
				}
			}
		});
		
		sdbtn1=(Button)sdialog.findViewById(R.id.dbtn1);
		// Shows the date as dd/MM/yyyy; the pickers and the save button read it back by fixed
		// positions, so the text must stay ten characters long.
		sdbtn1.setText(edate.substring(8, 10)+"/"+edate.substring(5, 7)+"/"+edate.substring(0, 4));
		sdbtn1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
                // A fresh picker for each click; det1 to det3 and dbtn1 now point at its views.
                dialog=new Dialog(context);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.layout_dialog);
        		det1=(EditText)dialog.findViewById(R.id.det1);
        		det2=(EditText)dialog.findViewById(R.id.det2);
        		det3=(EditText)dialog.findViewById(R.id.det3);
        		dtv1=(TextView)dialog.findViewById(R.id.dtv1);
        		chkTime=(CheckBox)dialog.findViewById(R.id.chkTime);
        		
        		dtv1.setText("ENGLISH DATE");
        		
        		// Splits the button's dd/MM/yyyy text by position into the day, month and year
        		// fields.
        		det1.setText(sdbtn1.getText().toString().substring(0, 2));
        		det2.setText(sdbtn1.getText().toString().substring(3, 5));
        		det3.setText(sdbtn1.getText().toString().substring(6, 10));

        		chkTime.setVisibility(View.VISIBLE);
        		// Restores the last next-day choice kept in the static flag.
        		chkTime.setChecked(flag);
        		
        		dbtn1=(Button)dialog.findViewById(R.id.dbtn1);
        		dbtn1.setOnClickListener(new OnClickListener()
        		{
					@Override
					public void onClick(View v) 
					{
						// text1 is the year, text2 the month and text3 the day, read from det3,
						// det2 and det1; an empty field is marked with an error and nothing else
						// happens.
						String text1=det3.getText().toString();
						String text2=det2.getText().toString();
						String text3=det1.getText().toString();
						if(text3.length()==0)
						{	
							det1.setError("Invalid Date!");
						}
						else if(text2.length()==0)
						{
							det2.setError("Invalid Month!");
						}
						else if(text1.length()==0)
						{
							det3.setError("Invalid Year!");
						}
						else
						{
							int iyear=0;
							int imonth=0;
							int idate=0;
							try
							{
								iyear=Integer.parseInt(text1);
								// Years below 622, including 0, become 622, so the English date
								// never falls before the year convert1 counts from.
								if(iyear==0)
								{
									iyear=622;
								}
								if(iyear<622)
								{
									iyear=622;
								}
								text1=iyear+"";
								try
								{
									imonth=Integer.parseInt(text2);
									if(imonth==0)
									{
										imonth=1;
									}
									if(imonth>12)
									{
										imonth=12;
									}
									// In year 622 the month is raised to at least 7, and below the
									// day to at least 15 whatever the month; year 621, month 3,
									// day 2 becomes year 622, month 7, day 15.
									if(iyear==622)
									{
										if(imonth<7)
										{
											imonth=7;
										}	
									}
									text2=imonth+"";
									try
									{
										idate=Integer.parseInt(text3);
										// Days are kept within 1 to 31 regardless of the month's
										// length.
										if(idate==0)
										{
											idate=1;
										}
										if(idate>31)
										{
											idate=31;
										}
										if(iyear==622)
										{
											if(idate<15)
											{
												idate=15;
											}	
										}
										text3=idate+"";
										// Pads the year to four digits and the month and day to
										// two, so each part fills the fixed positions of
										// yyyy-MM-dd; year 622 becomes 0622 and month 7 becomes
										// 07.
										if(text1.length()==3)
										{
											text1="0"+text1;
										}
										if(text1.length()==2)
										{
											text1="00"+text1;
										}
										if(text1.length()==1)
										{
											text1="000"+text1;
										}
										if(text2.length()==1)
										{
											text2="0"+text2;
										}
										if(text3.length()==1)
										{
											text3="0"+text3;
										}
										// Writes the clamped and padded values back so the user
										// sees what was used.
										det1.setText(text3);
										det2.setText(text2);
										det3.setText(text1);
										
										// The English date becomes etimestamp and its Hijri form
										// from convert1 becomes htimestamp.
										timestamp=text1+"-"+text2+"-"+text3+" 00:00:00";
										
										etimestamp=timestamp;
										
										timestamp=convert1(timestamp);
										htimestamp=timestamp;
										
										sdbtn1.setText(etimestamp.substring(8, 10)+"/"+etimestamp.substring(5, 7)+"/"+etimestamp.substring(0, 4));
										
										// hijriDate is the converted date as dd/MM/yyyy, used as
										// is when the next-day box is unchecked.
										String hijriDate=htimestamp.substring(8, 10)+"/"+htimestamp.substring(5, 7)+"/"+htimestamp.substring(0, 4);
										SimpleDateFormat spf=new SimpleDateFormat("dd/MM/yyyy");
										String newDateString="";
										// With chkTime checked, the Hijri date shown is that of
										// the next English day, so it follows Hijri month
										// lengths. If parsing fails, newDate keeps the current
										// date and the result becomes tomorrow's. flag remembers
										// the choice for the next dialog.
										if(chkTime.isChecked())
										{
											flag=true;
											
											Calendar c = Calendar.getInstance();
										    Date newDate=new Date();
										    try 
										    {
										        newDate = spf.parse(sdbtn1.getText().toString());
										    }
										    catch (ParseException e1) 
									        {
										        e1.printStackTrace();
									        }
										    c.setTime(newDate);
										    c.add(Calendar.DATE, 1);
										    String next=convert1(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())+" 00:00:00");
										    newDateString=next.substring(8, 10)+"/"+next.substring(5, 7)+"/"+next.substring(0, 4);
										}
										else
										{
											flag=false;
											newDateString=hijriDate;
										}
										
										// Only the Hijri button is set from the conversion; the
										// English button was set above.
										sdbtn2.setText(newDateString);
										
										// Dismissed only on success; on a parse error the picker
										// stays open with the error shown.
										dialog.dismiss();
							        }
									catch(Exception e)
									{
										det2.setError("Invalid Month!");
									}
								}
								catch(Exception e)
								{
									det2.setError("Invalid Month!");
								}
							}
							catch(Exception e)
							{
								det3.setError("Invalid Year!");
							}
						}
					}
				});
        		dialog.show();
			}
		});
		sdbtn2=(Button)sdialog.findViewById(R.id.dbtn2);
		// The Hijri button shows hdate as dd/MM/yyyy, with the same fixed positions as the English
		// one.
		sdbtn2.setText(hdate.substring(8, 10)+"/"+hdate.substring(5, 7)+"/"+hdate.substring(0, 4));
		sdbtn2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
                dialog=new Dialog(context);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.layout_dialog);
        		det1=(EditText)dialog.findViewById(R.id.det1);
        		det2=(EditText)dialog.findViewById(R.id.det2);
        		det3=(EditText)dialog.findViewById(R.id.det3);
        		dtv1=(TextView)dialog.findViewById(R.id.dtv1);
        		
        		dtv1.setText("HIJRI DATE");
        		
        		// Pre-fills the Hijri picker from the Hijri button's dd/MM/yyyy text.
        		det1.setText(sdbtn2.getText().toString().substring(0, 2));
        		det2.setText(sdbtn2.getText().toString().substring(3, 5));
        		det3.setText(sdbtn2.getText().toString().substring(6, 10));
        		
        		dbtn1=(Button)dialog.findViewById(R.id.dbtn1);
        		dbtn1.setOnClickListener(new OnClickListener()
        		{
					@Override
					public void onClick(View v) 
					{
						String text1=det3.getText().toString();
						String text2=det2.getText().toString();
						String text3=det1.getText().toString();
						if(text3.length()==0)
						{	
							det1.setError("Invalid Date!");
						}
						else if(text2.length()==0)
						{
							det2.setError("Invalid Month!");
						}
						else if(text1.length()==0)
						{
							det3.setError("Invalid Year!");
						}
						else
						{
							int iyear=0;
							int imonth=0;
							int idate=0;
							try
							{
								iyear=Integer.parseInt(text1);
								// Only year 0 is raised, to 1; unlike the English picker there is
								// no lower year bound for Hijri input.
								if(iyear==0)
								{
									iyear=1;
								}
								text1=iyear+"";
								try
								{
									imonth=Integer.parseInt(text2);
									if(imonth==0)
									{
										imonth=1;
									}
									if(imonth>12)
									{
										imonth=12;
									}
									text2=imonth+"";
									try
									{
										idate=Integer.parseInt(text3);
										if(idate==0)
										{
											idate=1;
										}
										if(idate>31)
										{
											idate=31;
										}
										text3=idate+"";
										if(text1.length()==3)
										{
											text1="0"+text1;
										}
										if(text1.length()==2)
										{
											text1="00"+text1;
										}
										if(text1.length()==1)
										{
											text1="000"+text1;
										}
										if(text2.length()==1)
										{
											text2="0"+text2;
										}
										if(text3.length()==1)
										{
											text3="0"+text3;
										}
										det1.setText(text3);
										det2.setText(text2);
										det3.setText(text1);
										timestamp=text1+"-"+text2+"-"+text3+" 00:00:00";
										htimestamp=timestamp;
										// convert2 turns the Hijri date into its English form, and
										// both buttons are then set from the pair.
										timestamp=convert2(timestamp);
										etimestamp=timestamp;
										
										sdbtn1.setText(etimestamp.substring(8, 10)+"/"+etimestamp.substring(5, 7)+"/"+etimestamp.substring(0, 4));
										String hijriDate=htimestamp.substring(8, 10)+"/"+htimestamp.substring(5, 7)+"/"+htimestamp.substring(0, 4);
										
										sdbtn2.setText(hijriDate);
										dialog.dismiss();
							        }
									catch(Exception e)
									{
										det2.setError("Invalid Month!");
									}
								}
								catch(Exception e)
								{
									det2.setError("Invalid Month!");
								}
							}
							catch(Exception e)
							{
								det3.setError("Invalid Year!");
							}
						}
					}
				});
        		dialog.show();
			}
		});
		sdbtn3=(Button)sdialog.findViewById(R.id.dbtn3);
		sdbtn3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// Rebuilds yyyy-MM-dd from each button's dd/MM/yyyy text by position; a text
					// shorter than ten characters throws here and the catch shows the failure
					// toast.
					String name=sdet1.getText().toString();
					String date1=sdbtn1.getText().toString();
					String date2=sdbtn2.getText().toString();
					date1=date1.substring(6, 10)+"-"+date1.substring(3, 5)+"-"+date1.substring(0, 2);
					date2=date2.substring(6, 10)+"-"+date2.substring(3, 5)+"-"+date2.substring(0, 2);
					// A reminder needs a non-empty name; the length checks hold for any
					// ten-character button text.
					if(name.length()!=0&&date1.length()==10&&date2.length()==10)
					{
						// Clears the next-day choice so the next form starts unchecked.
						flag=false;
						// Saved with status 1 under the same id, replacing the row's name and both
						// dates.
						database.updateByID11(id, name, date1, date2, "1");
						
						myFunctions.showToast("Updated Reminder.");
						Intent intent=new Intent();
						intent.setAction("com.my.reminder.refresh");
						// Reloads the reminder list in every registered instance.
						context.sendBroadcast(intent);
						
						String now=(myFunctions.getTimestamp()+"").substring(0, 10)+" 00:00:00";
						
						// The calendar refresh carries today's midnight timestamp in retimestamp,
						// while the add form sends the reminder's English date instead.
						intent=new Intent();
						intent.setAction("com.my.calendar.crefresh");
						intent.putExtra("retimestamp",now);
						context.sendBroadcast(intent);
						
						sdialog.dismiss();
					}
					else
					{
						myFunctions.showToast("Failed to add reminder.");
					}
				}
				catch(Exception e)
				{
					myFunctions.showToast("Failed to add reminder.");
				}
			}
		});
		sdialog.show();
    }
    /**
     * Form for a new reminder, opened from the menu with hdate as the Hijri date and edate as the
     * English date, both yyyy-MM-dd. Its pickers follow the same rules as the edit form; its
     * contact pick uses request code 1, which fills only the name, and saving inserts a row
     * instead of updating one.
     */
    private void showAddDialog(String hdate,String edate)
    {
    	sdialog=new Dialog(context);
		sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sdialog.setContentView(R.layout.layout_add_reminder);
		
		sdet1=(EditText)sdialog.findViewById(R.id.det1);
		
		sdtr1=(TableRow)sdialog.findViewById(R.id.dtr1);
		sdtr1.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					// Started on this activity, so the result returns here with request code 1.
					startActivityForResult(intent, 1);
				}
				catch(Exception e)
				{
					myFunctions.showToast("Unable to get open contacts application!");
				}
			}
		});
		
		sdbtn1=(Button)sdialog.findViewById(R.id.dbtn1);
		sdbtn1.setText(edate.substring(8, 10)+"/"+edate.substring(5, 7)+"/"+edate.substring(0, 4));
		sdbtn1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
                dialog=new Dialog(context);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.layout_dialog);
        		det1=(EditText)dialog.findViewById(R.id.det1);
        		det2=(EditText)dialog.findViewById(R.id.det2);
        		det3=(EditText)dialog.findViewById(R.id.det3);
        		dtv1=(TextView)dialog.findViewById(R.id.dtv1);
        		chkTime=(CheckBox)dialog.findViewById(R.id.chkTime);
        		
        		dtv1.setText("ENGLISH DATE");
        		
        		det1.setText(sdbtn1.getText().toString().substring(0, 2));
        		det2.setText(sdbtn1.getText().toString().substring(3, 5));
        		det3.setText(sdbtn1.getText().toString().substring(6, 10));
        		
        		chkTime.setVisibility(View.VISIBLE);
        		chkTime.setChecked(flag);
        		
        		dbtn1=(Button)dialog.findViewById(R.id.dbtn1);
        		dbtn1.setOnClickListener(new OnClickListener()
        		{
					@Override
					public void onClick(View v) 
					{
						String text1=det3.getText().toString();
						String text2=det2.getText().toString();
						String text3=det1.getText().toString();
						if(text3.length()==0)
						{	
							det1.setError("Invalid Date!");
						}
						else if(text2.length()==0)
						{
							det2.setError("Invalid Month!");
						}
						else if(text1.length()==0)
						{
							det3.setError("Invalid Year!");
						}
						else
						{
							int iyear=0;
							int imonth=0;
							int idate=0;
							try
							{
								// Same clamps as the edit form's English picker: the year at least
								// 622, and in 622 the month at least 7 and the day at least 15.
								iyear=Integer.parseInt(text1);
								if(iyear==0)
								{
									iyear=622;
								}
								if(iyear<622)
								{
									iyear=622;
								}
								text1=iyear+"";
								try
								{
									imonth=Integer.parseInt(text2);
									if(imonth==0)
									{
										imonth=1;
									}
									if(imonth>12)
									{
										imonth=12;
									}
									if(iyear==622)
									{
										if(imonth<7)
										{
											imonth=7;
										}	
									}
									text2=imonth+"";
									try
									{
										idate=Integer.parseInt(text3);
										if(idate==0)
										{
											idate=1;
										}
										if(idate>31)
										{
											idate=31;
										}
										if(iyear==622)
										{
											if(idate<15)
											{
												idate=15;
											}	
										}
										text3=idate+"";
										if(text1.length()==3)
										{
											text1="0"+text1;
										}
										if(text1.length()==2)
										{
											text1="00"+text1;
										}
										if(text1.length()==1)
										{
											text1="000"+text1;
										}
										if(text2.length()==1)
										{
											text2="0"+text2;
										}
										if(text3.length()==1)
										{
											text3="0"+text3;
										}
										det1.setText(text3);
										det2.setText(text2);
										det3.setText(text1);
										
										timestamp=text1+"-"+text2+"-"+text3+" 00:00:00";
										
										etimestamp=timestamp;
										
										timestamp=convert1(timestamp);
										htimestamp=timestamp;
										
										sdbtn1.setText(etimestamp.substring(8, 10)+"/"+etimestamp.substring(5, 7)+"/"+etimestamp.substring(0, 4));
										
										String hijriDate=htimestamp.substring(8, 10)+"/"+htimestamp.substring(5, 7)+"/"+htimestamp.substring(0, 4);
										SimpleDateFormat spf=new SimpleDateFormat("dd/MM/yyyy");
										String newDateString="";
										// Same next-day rule as the edit form; the checkbox state
										// is saved in flag either way.
										if(chkTime.isChecked())
										{
											flag=true;
											
											Calendar c = Calendar.getInstance();
										    Date newDate=new Date();
										    try 
										    {
										        newDate = spf.parse(sdbtn1.getText().toString());
										    }
										    catch (ParseException e1) 
									        {
										        e1.printStackTrace();
									        }
										    c.setTime(newDate);
										    c.add(Calendar.DATE, 1);
										    String next=convert1(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())+" 00:00:00");
										    newDateString=next.substring(8, 10)+"/"+next.substring(5, 7)+"/"+next.substring(0, 4);
										}
										else
										{
											flag=false;
											newDateString=hijriDate;
										}
										
										sdbtn2.setText(newDateString);
										
										dialog.dismiss();
							        }
									catch(Exception e)
									{
										det2.setError("Invalid Month!");
									}
								}
								catch(Exception e)
								{
									det2.setError("Invalid Month!");
								}
							}
							catch(Exception e)
							{
								det3.setError("Invalid Year!");
							}
						}
					}
				});
        		dialog.show();
			}
		});
		sdbtn2=(Button)sdialog.findViewById(R.id.dbtn2);
		sdbtn2.setText(hdate.substring(8, 10)+"/"+hdate.substring(5, 7)+"/"+hdate.substring(0, 4));
		sdbtn2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
                dialog=new Dialog(context);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.layout_dialog);
        		det1=(EditText)dialog.findViewById(R.id.det1);
        		det2=(EditText)dialog.findViewById(R.id.det2);
        		det3=(EditText)dialog.findViewById(R.id.det3);
        		dtv1=(TextView)dialog.findViewById(R.id.dtv1);
        		
        		dtv1.setText("HIJRI DATE");
        		
        		det1.setText(sdbtn2.getText().toString().substring(0, 2));
        		det2.setText(sdbtn2.getText().toString().substring(3, 5));
        		det3.setText(sdbtn2.getText().toString().substring(6, 10));
        		
        		dbtn1=(Button)dialog.findViewById(R.id.dbtn1);
        		dbtn1.setOnClickListener(new OnClickListener()
        		{
					@Override
					public void onClick(View v) 
					{
						String text1=det3.getText().toString();
						String text2=det2.getText().toString();
						String text3=det1.getText().toString();
						if(text3.length()==0)
						{	
							det1.setError("Invalid Date!");
						}
						else if(text2.length()==0)
						{
							det2.setError("Invalid Month!");
						}
						else if(text1.length()==0)
						{
							det3.setError("Invalid Year!");
						}
						else
						{
							int iyear=0;
							int imonth=0;
							int idate=0;
							try
							{
								// As in the edit form, only year 0 is changed, to 1.
								iyear=Integer.parseInt(text1);
								if(iyear==0)
								{
									iyear=1;
								}
								text1=iyear+"";
								try
								{
									imonth=Integer.parseInt(text2);
									if(imonth==0)
									{
										imonth=1;
									}
									if(imonth>12)
									{
										imonth=12;
									}
									text2=imonth+"";
									try
									{
										idate=Integer.parseInt(text3);
										if(idate==0)
										{
											idate=1;
										}
										if(idate>31)
										{
											idate=31;
										}
										text3=idate+"";
										if(text1.length()==3)
										{
											text1="0"+text1;
										}
										if(text1.length()==2)
										{
											text1="00"+text1;
										}
										if(text1.length()==1)
										{
											text1="000"+text1;
										}
										if(text2.length()==1)
										{
											text2="0"+text2;
										}
										if(text3.length()==1)
										{
											text3="0"+text3;
										}
										det1.setText(text3);
										det2.setText(text2);
										det3.setText(text1);
										timestamp=text1+"-"+text2+"-"+text3+" 00:00:00";
										htimestamp=timestamp;
										timestamp=convert2(timestamp);
										etimestamp=timestamp;
										
										sdbtn1.setText(etimestamp.substring(8, 10)+"/"+etimestamp.substring(5, 7)+"/"+etimestamp.substring(0, 4));
										String hijriDate=htimestamp.substring(8, 10)+"/"+htimestamp.substring(5, 7)+"/"+htimestamp.substring(0, 4);
										
										sdbtn2.setText(hijriDate);
										dialog.dismiss();
							        }
									catch(Exception e)
									{
										det2.setError("Invalid Month!");
									}
								}
								catch(Exception e)
								{
									det2.setError("Invalid Month!");
								}
							}
							catch(Exception e)
							{
								det3.setError("Invalid Year!");
							}
						}
					}
				});
        		dialog.show();
			}
		});
		sdbtn3=(Button)sdialog.findViewById(R.id.dbtn3);
		sdbtn3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					String name=sdet1.getText().toString();
					String date1=sdbtn1.getText().toString();
					String date2=sdbtn2.getText().toString();
					date1=date1.substring(6, 10)+"-"+date1.substring(3, 5)+"-"+date1.substring(0, 2);
					date2=date2.substring(6, 10)+"-"+date2.substring(3, 5)+"-"+date2.substring(0, 2);
					if(name.length()!=0&&date1.length()==10&&date2.length()==10)
					{
						// Inserted with status 1; no id is passed, so the row is new.
						database.insert1(name, date1, date2, "1");
						
						myFunctions.showToast("Added Reminder.");
						
						Intent intent=new Intent();
						intent.setAction("com.my.calendar.crefresh");
						// The calendar refresh is told the new reminder's English date at
						// midnight.
						intent.putExtra("retimestamp",date1+" 00:00:00");
						context.sendBroadcast(intent);
						
						intent=new Intent();
						intent.setAction("com.my.reminder.refresh");
						context.sendBroadcast(intent);
						
						// The form closes only after a successful save; failures leave it open
						// with a toast.
						sdialog.dismiss();
					}
					else
					{
						myFunctions.showToast("Failed to add reminder.");
					}
				}
				catch(Exception e)
				{
					myFunctions.showToast("Failed to add reminder.");
				}
			}
		});
		sdialog.show();
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 3 comes from the edit form's contact row and 1 from the add form's; other
    	// codes are ignored.
    	switch(requestCode)
    	{
	    	case 3:
	    		if(resultCode==RESULT_OK)
	    		{
			    	try
					{
						// Reads the picked contact's row; an empty result skips everything, and
						// any exception becomes a single toast.
						Cursor cursor =managedQuery(data.getData(), null, null, null, null);
		                if(cursor.moveToFirst())
		                {
			    	        // getColumnIndexOrThrow throws if the id column is missing, which
			    	        // lands in the catch below.
			    	        int idIdx=cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
			    	        String contactId=cursor.getString(idIdx);
			                
			                String hasPhone=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
							// For a contact with a phone, the first number is read and only
							// printed; the reminder does not use it.
							if(hasPhone.equalsIgnoreCase("1"))
							{
								Cursor phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+ contactId, null, null);
								phones.moveToFirst();
								String number=phones.getString(phones.getColumnIndex("data1"));
								System.out.println("number is:"+number);
								phones.close();
							}
			                
			                String contactDisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			                
			                // Fills the name and, from the contact's birthday rows, both dates of
			                // the open form.
			                display(contactDisplayName,contactId);
		                }
					}
					catch(Exception e)
					{
						myFunctions.showToast("Unable to get contact name!");
					}
	    		}
	    	break;
	        case 1:
	        	try
				{
		    		if(resultCode==RESULT_OK) 
					{
		    			Cursor cursor =managedQuery(data.getData(), null, null, null, null);
		                if(cursor.moveToFirst())
		                {
			    	        int idIdx=cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
			    	        String contactId=cursor.getString(idIdx);
			                
			                String hasPhone=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
							if(hasPhone.equalsIgnoreCase("1"))
							{
								Cursor phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+ contactId, null, null);
								phones.moveToFirst();
								String number=phones.getString(phones.getColumnIndex("data1"));
								System.out.println("number is:"+number);
								phones.close();
							}
			                
			                String contactDisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			                
			                // Only the name is set here; sdet1 is checked because it is static and
			                // stays null until a form has been built.
			                if(sdet1!=null)
			                {
			                    sdet1.setText(contactDisplayName);
			                }
		                }
					}
		        }
				catch(Exception e)
				{
					myFunctions.showToast("Unable to get contact name!");
				}
	        break;
	    }
    }
    /**
     * Puts the contact name in the open form, then converts each birthday START_DATE into the
     * English and Hijri buttons; with several rows the last one wins, and with none both dates
     * stay as they were. The date text is read by position as yyyy-MM-dd, so its first ten
     * characters must follow that shape.
     */
    public void display(String name,String id)
    {
        sdet1.setText(name);
		Cursor cursor=getContactsBirthdays(id);
		int column=cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
		while(cursor.moveToNext())
		{
			String date=cursor.getString(column);
			sdbtn1.setText(date.substring(8, 10)+"/"+date.substring(5, 7)+"/"+date.substring(0, 4));
			
			timestamp=date.substring(0, 4)+"-"+date.substring(5, 7)+"-"+date.substring(8, 10)+" 00:00:00";
			
			etimestamp=timestamp;
			
			timestamp=convert1(timestamp);
			htimestamp=timestamp;
			
			String hijriDate=htimestamp.substring(8, 10)+"/"+htimestamp.substring(5, 7)+"/"+htimestamp.substring(0, 4);
			
			sdbtn2.setText(hijriDate);
		}
	}
    /**
     * Queries the contact's data rows of the event kind with the birthday type, returning name,
     * contact id and start date in a cursor managed by the activity. The mime type goes in as a
     * selection argument, while the birthday type and the contact id are joined into the selection
     * text.
     */
    public Cursor getContactsBirthdays(String id)
    {
        Uri uri = ContactsContract.Data.CONTENT_URI;
      
        String[] projection = new String[] 
        {
                ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Event.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.START_DATE,
        };

        String where = ContactsContract.Data.MIMETYPE
                + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "="
                + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY+ " AND "+ContactsContract.CommonDataKinds.Event.CONTACT_ID+" = "+id ;
        String[] selectionArgs = new String[] 
        {
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
        };
        
        Cursor cursor=managedQuery(uri, projection, where, selectionArgs, null);
        
        return cursor;
    }
    // Converts an English "yyyy-MM-dd 00:00:00" date to the Hijri date in the same format
    public String convert1(String date)
    {
    	// gap is the day count findDays gives between the date and 0622-07-15, the first day this
    	// converter counts from.
    	long gap=myFunctions.findDays(date,"0622-07-15 00:00:00");
    	
    	// gap/10631 is whole long division, so ceil has nothing to round and mul is the number of
    	// complete 30-year cycles; for gap 15000, mul is 1, mulr 10631 and mulr1 30.
    	int mul=(int) Math.ceil(gap/10631);
		int mulr=mul*10631;
		int mulr1=mul*30;
		
		// days into the current 30-year cycle
		gap=gap-mulr;
		
		// yearr becomes the days before the current year of the cycle and yearr1 its 1-based
		// position.
		long yearr=0;
		long yearr1=0;
		
		int count=0;
		boolean leap=false;
		// Finds the first year whose cumulative total reaches gap; with 4369 days left, entry 11
		// (4252) is passed and entry 12 (4607) is reached, so yearr is 4252 and the year is the
		// 13th.
		for(int i=0;i<chijri_years.length;i++)
		{
			if(gap>chijri_years[i])
			{
				continue;
			}
			else
			{
				if(i>0)
				{
					yearr=chijri_years[i-1];
					yearr1=i+1;
					
					// Cycle positions in this list select the month table that ends at 356;
					// position 13 is not among them.
					if(yearr1==1||yearr1==4||yearr1==7||yearr1==9||yearr1==12||yearr1==15||yearr1==18||yearr1==20||yearr1==23||yearr1==26||yearr1==28)
					{
						leap=true;
					}
					
					break;
				}
				else
				{
					// In the first year of a cycle nothing is subtracted, since yearr stays 0.
					yearr1=i+1;
					
					if(yearr1==1||yearr1==4||yearr1==7||yearr1==9||yearr1==12||yearr1==15||yearr1==18||yearr1==20||yearr1==23||yearr1==26||yearr1==28)
					{
						leap=true;
					}
					
					break;
				}
			}
		}
		
		// Adds the years of the complete cycles: 30 + 13 gives year 43.
		yearr1=mulr1+yearr1;
		
		gap=gap-yearr;
		
		long monthr=0;
		count=0;
		// Finds the first month whose cumulative total reaches the days left; with 117 left, 118
		// at index 3 is reached, so monthr is 89 and count 3.
		if(leap)
		{
			for(int i=0;i<chijri_lmonths.length;i++)
			{
				if(gap<=chijri_lmonths[i])
				{
					if(i>0)
					{
						monthr=chijri_lmonths[i-1];
						
						count=i;
						
						break;
					}
					else
					{
						count=i;
						break;
					}
				}
				else
				{
					count=i+1;
					continue;
				}
			}
		}
		else
		{
			for(int i=0;i<chijri_nmonths.length;i++)
			{
				if(gap<=chijri_nmonths[i])
				{
					if(i>0)
					{
						monthr=chijri_nmonths[i-1];
						
						count=i;
						
						break;
					}
					else
					{
						count=i;
						break;
					}
				}
				else
				{
					count=i+1;
					continue;
				}
			}
		}
		// The days left in the month give the day: 117 - 89 = 28, so the example ends as year 43,
		// month index 3, day 28.
		gap=gap-monthr;
		
		idate2=(int) gap;
		imonth2=count;
		iyear2=(int) yearr1;
		
		// Day 0 arises only when gap is an exact multiple of 10631, leaving nothing after the
		// cycles; it is then shown as day 29 of month index 11 of the year before.
		if(idate2==0&&imonth2==0)
		{
			idate2=29;
			imonth2=11;
			iyear2--;
		}
		
		
		String year=""+iyear2;
		// The month is stored zero-based, so one is added for display: index 3 prints as 04.
		String month=""+(imonth2+1);
		String day=""+idate2;
		
		// Pads to the four-two-two layout that callers slice by position.
		if(year.length()==3)
		{
			year="0"+year;
		}
		if(year.length()==2)
		{
			year="00"+year;
		}
		if(year.length()==1)
		{
			year="000"+year;
		}
		if(month.length()==1)
		{
			month="0"+month;
		}
		if(day.length()==1)
		{
			day="0"+day;
		}
		date=year+"-"+month+"-"+day+" 00:00:00";
		
		return date;
    }
    // Converts a Hijri "yyyy-MM-dd 00:00:00" date to the English date in the same format
    public String convert2(String date)
    {
    	int mulr=0;
    	
    	// Reads year, month and day by position from yyyy-MM-dd.
    	int iyear=Integer.parseInt(date.substring(0, 4));
    	int imonth=Integer.parseInt(date.substring(5, 7));
    	int idate=Integer.parseInt(date.substring(8, 10));
    	
    	// Integer division splits the year into complete 30-year cycles and a position iyearr from
    	// 0 to 29; for year 43, mul is 1, mulr 10631 and iyearr 13.
    	int mul=(int) Math.ceil(iyear/30);
		mulr=mul*10631;
		
		int iyearr=iyear-(mul*30);
		
		long yearr=0;
		
    	// chijri_years[k] is the days after k+1 years, so the days before year n are entry n-2;
    	// positions 0 and 1 have no such entry and borrow from the previous cycle: year 30 takes
    	// entry 28 (10277) with no full cycle, and year 31 takes entry 29 (10631) with one cycle
    	// fewer, which comes to one full cycle.
    	if(iyearr==0)
    	{
    		mulr=(mul-1)*10631;
    		
    		yearr=chijri_years[28];
    	}
    	else if(iyearr==1)
    	{
    		mulr=(mul-1)*10631;
    		
    		yearr=chijri_years[29];
    	}
    	else
    	{
    		// For position 13 this is entry 11, 4252.
    		yearr=chijri_years[iyearr-2];
    	}

		boolean leap=false;
		if(iyearr==1||iyearr==4||iyearr==7||iyearr==9||iyearr==12||iyearr==15||iyearr==18||iyearr==20||iyearr==23||iyearr==26||iyearr==28)
		{
			leap=true;
		}
		long monthr=0;
		// The days before the month come from the table at imonth-2, with none for month 1; month
		// 4 of a common year gives 89.
		if(leap)
		{
			if(imonth!=1)
			{
				monthr=chijri_lmonths[imonth-2];
			}
		}
		else
		{
			if(imonth!=1)
			{
				monthr=chijri_nmonths[imonth-2];
			}
		}
		
		
		// Totals the days since the first counted day, matching convert1's gap: 10631 + 4252 + 89
		// + 28 = 15000.
		long end=mulr+yearr+monthr+idate;
		
		// shift to a day count from 0001-01-01
		end=end+227016-2;

		// The total is added as days to this start with Calendar, so the result follows the
		// default calendar's rules.
		String date1="0001-01-01 00:00:00";
		
		Date sdate = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  
		try 
		{
			// If parsing fails, sdate stays null and setTime below throws.
			sdate = sdf.parse(date1);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		
		Calendar c = Calendar.getInstance();
        c.setTime(sdate);
        c.add(Calendar.DATE, (int) end);
        
        int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the one added for imonth1.
		int month = c.get(Calendar.MONTH);
		idate1 = c.get(Calendar.DATE);
		
		imonth1=month+1;
		iyear1=year;
		

		String year1=""+iyear1;
		String month1=""+imonth1;
		String day1=""+idate1;
		
		// Pads to yyyy-MM-dd so callers can slice the result by position.
		if(year1.length()==3)
		{
			year1="0"+year1;
		}
		if(year1.length()==2)
		{
			year1="00"+year1;
		}
		if(year1.length()==1)
		{
			year1="000"+year1;
		}
		
		if(month1.length()==1)
		{
			month1="0"+month1;
		}
		if(day1.length()==1)
		{
			day1="0"+day1;
		}
		date=year1+"-"+month1+"-"+day1+" 00:00:00";
		
		
		return date;
    }
}
