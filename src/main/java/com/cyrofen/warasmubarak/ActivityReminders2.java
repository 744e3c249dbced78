/*
 * Shows the contacts whose stored dates match any of six dates passed in the starting Intent, and
 * holds the arithmetic for converting dates between the Gregorian and Hijri calendars. init reads
 * the six date extras and passes them to refresh. refresh reduces each one to its month-day part,
 * queries selectByHEDATES2, fills five parallel lists, wraps the rows in ItemRecords2 and shows
 * them through ListAdapter22. convert1 and convert2 work from the cumulative day tables declared
 * as fields, and convert1 also uses mf.findDays. Each writes its day, month and year parts into
 * the idate, imonth and iyear fields before returning a yyyy-MM-dd 00:00:00 string.
 */
package com.cyrofen.warasmubarak;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrofen.warasmubarak.adapters.ItemRecords2;
import com.cyrofen.warasmubarak.adapters.ListAdapter22;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityReminders2 extends AppCompatActivity
{
	/* ACTIVITY VARIABLES */
	ListView list;
	TextView tvCount;
	Context context;
	Activity activity;	
	ProgressDialog pd;	
	MyFunctions mf;		
	DBAdapter db;
	
	/* DIALOG 1 */
	Dialog dialog;
	EditText dialogEditText1;
	EditText dialogEditText2;
	EditText dialogEditText3;
	TextView dialogTextView1;
	Button dialogButton1;
	
	/* DIALOG 2 */
	Dialog sdialog;
	EditText sdet1;
	Button secondDialogButton1;
	Button secondDialogButton2;
	Button secondDialogButton3;
	TableRow secondDialogTableRow1;
	
	/* ARRAYS */
	ArrayList<String>a_id=new ArrayList<String>();
	ArrayList<String>a_name=new ArrayList<String>();
	ArrayList<String>a_date1=new ArrayList<String>();
	ArrayList<String>a_date2=new ArrayList<String>();
	ArrayList<String>a_status=new ArrayList<String>();	
	ArrayList<ItemRecords2>a_items;
	
	/* VARIABLES */
	String etimestamp="";
	String htimestamp="";
	int cindex=-1;
	int sindex=-1;
	
	
	
	
	String timestamp="";
	String ctimestamp="";
	int idate1=0;
	int imonth1=0;
	int iyear1=0;
	int idate2=0;
	int imonth2=0;
	int iyear2=0;

	/* ----------------------------- LISTS FOR CONVERSION ------------------------------*/

	/* ENGLISH/HIJRI DAYS */
	String english_days[]={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	String hijri_dayss[]={"yaum as-sabt","yaum al-ahad","yaum al-ithnayn","yaum ath-thalatha","yaum al-arba`a","yaum al-khamis","yaum al-jum`a"};

	/* ENGLISH/HIJRI DATES */
	String english_dates[]={"0","1","2","3","4","5","6","7","8","9"};
	/**
	 * Each index holds the same digit in two scripts, ASCII in english_dates and Arabic-Indic in
	 * hijri_dates.
	 */
	String hijri_dates[]={"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};

	/* ENGLISH/HIJRI MONTHS */
	String english_months[]={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String hijri_months[]={"Moharram al-Haraam","Safar al-Muzaffar","Rabi al-Awwal","Rabi al-Aakhar","Jumada al-Ula","Jumada al-Ukhra","Rajab al-Asab","Shabaan al-Karim","Ramadaan al-Moazzam","Shawwal al-Mukarram","Zilqadah al-Haraam","Zilhaj al-Haraam"};

	/* HIJRI YEARS AND HIJRI MONTHS TOTAL DATES */
	long chijri_years[]={354,709,1063,1417,1772,2126,2480,2835,3189,3544,3898,4252,4607,4961,5315,5670,6024,6378,6733,7087,7442,7796,8150,8505,8859,9213,9568,9922,10277,10631};
	/**
	 * chijri_years holds the running day total at the end of each year of a 30-year cycle, ending
	 * at 10631. This table holds the running total at the end of each month: 30, then 59 (+29),
	 * then 89 (+30), and so on. chijri_lmonths is identical except that its final month is one day
	 * longer.
	 */
	long chijri_nmonths[]={30,59,89,118,148,177,207,236,266,295,325,355};
	long chijri_lmonths[]={30,59,89,118,148,177,207,236,266,295,325,356};
	/**
	 * Running day totals for Gregorian months: 365 at the end of a common year here, and 366 at
	 * the end of a leap year in ceng_lmonths.
	 */
	long ceng_nmonths[]={31,59,90,120,151,181,212,243,273,304,334,365};
	long ceng_lmonths[]={31,60,91,121,152,183,213,244,274,305,335,366};
	/**
	 * Entry k is (k+1) × 10631, the day count of k+1 whole 30-year cycles.
	 */
	long all_yearss[]={10631,21262,31893,42524,53155,63786,74417,85048,95679,106310,116941,127572,138203,148834,159465,170096,180727,191358,201989,212620,223251,233882,244513,255144,265775,276406,287037,297668,308299,318930,329561,340192,350823,361454,372085,382716,393347,403978,414609,425240,435871,446502,457133,467764,478395,489026,499657,510288,520919,531550,542181,552812,563443,574074,584705,595336,605967,616598,627229,637860,648491,659122,669753,680384,691015,701646,712277,722908,733539,744170,754801,765432,776063,786694,797325,807956,818587,829218,839849,850480,861111,871742,882373,893004,903635,914266,924897,935528,946159,956790,967421,978052,988683,999314,1009945,1020576,1031207,1041838,1052469,1063100};

	@Override
    protected void onPause() 
	{	
        super.onPause();
    }

    @Override
    protected void onResume() 
	{
        super.onResume();
    }

    @Override
    protected void onDestroy() 
	{
        super.onDestroy();
		// db is assigned only in init, so this close relies on init having run.
		db.close();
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
		
		init();
    }

	private void init()
	{
		context=this;
		activity=this;
		
		mf=new MyFunctions(context);
		db=new DBAdapter(context);
		db.open();
		
		pd=new ProgressDialog(this);
		pd.setMessage("Please wait while loading...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		
		/* ACTION BAR */
		ActionBar actionbar=getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
      	actionbar.setTitle("Reminders");
		
		/* ACTIVITY VARIABLES */
		
		
		tvCount=(TextView)activity.findViewById(R.id.tvCount);
		tvCount.setText("REMINDERS(0)");		
		list=(ListView)activity.findViewById(R.id.list1);		
		a_items=new ArrayList<ItemRecords2>();		

		// getStringExtra returns null for a missing key, and refresh calls substring on every
		// value. All six extras must therefore be present and at least ten characters long.
		refresh(
			getIntent().getStringExtra("edate"),
			getIntent().getStringExtra("edate2"),
			getIntent().getStringExtra("edate3"),
			getIntent().getStringExtra("hdate"),
			getIntent().getStringExtra("hdate2"),
			getIntent().getStringExtra("hdate3")
		);		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
			finish();		
			return(true);
		}		
		return(super.onOptionsItemSelected(item));
	}



	/* COMMANDS */

	public void refresh(String edate,String edate2,String edate3,String hdate,String hdate2,String hdate3)
	{
		a_id.clear();
		a_name.clear();
		a_date1.clear();
		a_date2.clear();
		a_status.clear();
		a_items.clear();
		
		// Characters 4 to 9 of a yyyy-MM-dd string keep the dash, month and day. For example,
		// 2024-03-15 00:00:00 becomes -03-15, a key with no year that is passed to the query.
		edate=edate.substring(4,10);
		edate2=edate2.substring(4,10);
		edate3=edate3.substring(4,10);
		hdate=hdate.substring(4,10);
		hdate2=hdate2.substring(4,10);
		hdate3=hdate3.substring(4,10);

		/* SELECT RECORDS FROM DATABASE */
		Cursor cur=db.selectByHEDATES2(edate,edate2,edate3,hdate,hdate2,hdate3);
		// The loop starts at moveToFirst and stops at isAfterLast, so an empty result adds nothing
		// to the lists.
		for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext())
		{
			String id=cur.getString(cur.getColumnIndex("id"));
			String name=cur.getString(cur.getColumnIndex("name"));
			String date1=cur.getString(cur.getColumnIndex("date1"));
			String date2=cur.getString(cur.getColumnIndex("date2"));
			String status=cur.getString(cur.getColumnIndex("status"));

			/* INDIVIDUAL ARRAYS */
			a_id.add(id);
			a_name.add(name);
			a_date1.add(date1);
			a_date2.add(date2);
			a_status.add(status);
		}

		/* ADD TO ARRAY LIST */
		for(int i=0;i<a_id.size();i++)
		{
			a_items.add(new ItemRecords2(
			a_id.get(i),
			a_name.get(i),
			a_date1.get(i),
			a_date2.get(i),
			a_status.get(i)
			));
		}

		/* LISTVIEW ADAPTER */
		list.setAdapter(new ListAdapter22(activity,a_items,1));

		/* EMPTY */
		if(cur.getCount()==0)
		mf.showToast("No Reminders Found.");
		cur.close();
		
		/* LIST SIZE */
		tvCount.setText("REMINDERS("+list.getCount()+")");
		
	}
	
	
	/* ----------------------------------------- CONVERT TO HIJRI ----------------------------------------- */
	public String convert1(String edate)
	{
		/* INITIALIZE VARIABLES */
		int h=30;
		int i=0;
		int isleap1=0;
		long m1=0;
		long m2=0;				
		
		/* GREGORIAN START DATE = 0622-07-15 (Hijri Start Date) */
		long date_diff=mf.findDays(edate,"0622-07-15 00:00:00");		
				
		/* NO. OF CYCLES OF 30 YEARS FROM DIFFERENCE GIVEN IS STORED IN VARIABLE c */
		long c=(long)Math.ceil(date_diff/10631);		
				
		/* REMAINING DAYS AFTER CALCULATION OF NO. OF CYCLES OF 30 YEARS */
		long d=date_diff-(c*10631);	
		
		/* NUMBER OF YEARS IN THE COMPLETE CYCLES */
		long years=c*h;	
		
		/* LOOP THROUGH THE TOTAL NUMBER OF DAYS PER YEAR */
		for(i=0;i<chijri_years.length;i++)
		{			
			// The loop stops at the first year whose running total is not below d, and m1 takes
			// the total at the end of the year before it. For d = 9369, that year is 9568 at index
			// 26, so m1 = 9213 and years becomes 30 + 27 = 57.
			if(d>chijri_years[i])
			continue;
			else
			{
				if(i>0)
				m1=chijri_years[i-1];
				else
				m1=0;
				
				/* ADD THE YEAR WITHIN THE CURRENT CYCLE */
				years=years+(i+1);
				
				// The eleven listed positions in the cycle count as leap years, which switches the
				// month lookup to chijri_lmonths. Position 27 is not listed, so the example year
				// is common.
				if(i+1==1 || i+1==4 || i+1==7 || i+1==9 || i+1==12 || i+1==15 || i+1==18 || i+1==20 || i+1==23 || i+1==26 || i+1==28) /* LEAP YEAR */
				isleap1=1;
				else
				isleap1=0;
				
				break;
			}
		}
		
		/* DAY IN YEAR OR REMAINING DAYS - DAYS TILL 'M1' YEAR */
		long day_in_year=d-m1;	

		/* NO. OF DAYS PER MONTH IF YEAR IS LEAP YEAR */
		if(isleap1==1)
		{
			for(i=0;i<chijri_lmonths.length;i++)
			{
				if(day_in_year>chijri_lmonths[i])
				continue;
				else
				{
					if(i>0)
					m2=chijri_lmonths[i-1];
					else
					m2=0;
					break;
				}
			}
		}
		else /* NOT LEAP YEAR */
		{
			// The first month total not below 156 is 177 at index 5, so m2 = 148. If day_in_year
			// is larger than every entry, the loop finishes with i = 12.
			for(i=0;i<chijri_nmonths.length;i++)
			{
				if(day_in_year>chijri_nmonths[i])
				continue;
				else
				{	
					if(i>0)
					m2=chijri_nmonths[i-1];
					else
					m2=0;
					break;
				}
			}
		}
		
		/* HIJRI DAY/MONTH/YEAR */
		idate2=(int)(day_in_year-m2);
		// i still holds the index where the month loop stopped. The example gives idate2 = 156 -
		// 148 = 8 and imonth2 = 5.
		imonth2=i;	
		iyear2=(int)years;
		
		/* IF HIJRI DATE AND MONTH ARE ZERO, USE THE 29TH OF THE LAST MONTH OF THE PREVIOUS YEAR */
		if(idate2==0 && imonth2==0)
		{
			idate2=29;
			imonth2=11;
			iyear2=iyear2-1;
		}
		
		
		/* DATABASE TIMESTAMP FORMAT */
		String y="";
		String m="";
		String d1="";
		
		// imonth2 is zero-based, so 1 is added for the text. The example therefore becomes
		// 0057-06-08 00:00:00.
		m=""+(imonth2+1);
		d1=""+idate2;
		y=""+iyear2;
		
		// The padding checks run in order, and each one can fire only for its own length. For
		// example, 57 becomes 0057, after which the later checks no longer match.
		if(y.length()==3)
		y="0"+y;
		
		if(y.length()==2)
		y="00"+y;
		
		if(y.length()==1)
		y="000"+y;
		
		if(m.length()==1)
		m="0"+m;
		
		if(d1.length()==1)
		d1="0"+d1;
		
		/* RETURN RESULT */
		return y+"-"+m+"-"+d1+" 00:00:00";
	}
	
	
	/* ----------------------------------------- CONVERT TO ENGLISH ----------------------------------------- */
	public String convert2(String hdate)
	{
		/* INITIALIZE VARIABLES */
		int year=0;		
		int month=0;		
		int day=0;		
		int num30=30;		
		int num_days=0;
		int hyear=0;
		int diff1=0;
		long m1=0;
		long m2=0;			
		
		/* GET THE HIJRI YEAR, MONTH AND DAY FROM INPUT */
		year=Integer.parseInt(hdate.substring(0,4));
		month=Integer.parseInt(hdate.substring(5,7));
		day=Integer.parseInt(hdate.substring(8,10));
		
		/* NUMBER OF 30 YEAR CYCLES */
		hyear=(int)Math.ceil(year/num30);
		
		/* DAYS IN THE COMPLETE CYCLES */
		num_days=10631*hyear;
		
		/* REMAINING YEARS FOR CALCULATION */
		diff1=year-(hyear*num30);
		
		/* NUMBER OF DAYS PER YEAR */
		if(diff1==0)
		{
			num_days=10631*(hyear-1);	
			m1=chijri_years[28];			
		}
		else
		if(diff1==1)
		{
			num_days=10631*(hyear-1);	
			m1=chijri_years[29];
		}
		else
		m1=chijri_years[diff1-2];
		
		
		/* DAYS BEFORE THE MONTH */
		if(diff1==1 || diff1==4 || diff1==7 || diff1==9 || diff1==12 || diff1==15 || diff1==18 || diff1==20 || diff1==23 || diff1==26 || diff1==28) /* LEAP YEAR */
		{
			if(month==1)
			m2=0;
			else
			m2=chijri_lmonths[month-2];		
		}
		else /* NOT LEAP YEAR */
		{
			if(month==1)
			m2=0;
			else
			m2=chijri_nmonths[month-2];			
		}
		
		/* CALCULATE DIFFERENCE */
		long total_days=num_days+m1+m2+day+227016-2;			
		
		/* CONVERT DIFFERENCE TO ENGLISH */
		Date date1=null;
		SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			// parse reads only the leading yyyy-MM-dd and ignores the trailing time text.
			date1=format1.parse("0001-01-01 00:00:00");
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		
		/* CALENDAR INSTANCE */
		Calendar c=Calendar.getInstance();		
		c.setTime(date1);			
		// Adds total_days to the parsed start date.
		c.add(Calendar.DATE,(int)total_days);
				
		/* CONVERTED YEAR, MONTH, DAY */		
		iyear1=c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get the month number.
		imonth1=c.get(Calendar.MONTH)+1;
		idate1=c.get(Calendar.DAY_OF_MONTH);
		
		String y="";
		String m="";
		String d="";
		
		m=""+imonth1;
		d=""+idate1;
		y=""+iyear1;
		
		// Pads the year to four digits and the month and day to two, in the same order as in
		// convert1.
		if(y.length()==3)
		y="0"+y;
		
		if(y.length()==2)
		y="00"+y;
		
		if(y.length()==1)
		y="000"+y;
		
		if(m.length()==1)
		m="0"+m;
		
		if(d.length()==1)
		d="0"+d;
		
		/* RETURN RESULT */
		return y+"-"+m+"-"+d+" 00:00:00";
	}

	
}
