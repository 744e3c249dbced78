/*
 * Runs as a started Android service: each start reads the reminder settings, takes today's date
 * from MyFunctions and converts it to a Hijri date with convert1, and, when switched on, builds
 * the same pair of dates for two and seven days ahead. It then scans the stored records and counts
 * those whose Gregorian or Hijri month-day equals any of these keys. If the count is positive, the
 * current minute equals the configured time and no notice has gone out yet today, one notification
 * is posted. Every start then re-arms a daily repeating alarm aimed at MyReceiver for the
 * configured time. convert1 and convert2 do the calendar arithmetic from the 30-year cycle tables
 * and also leave their parts in instance fields; convert1 needs mf, which only onStartCommand
 * assigns.
 */
package com.cyrofen.warasmubarak;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.widget.Toast;

import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyService extends Service {
	
	/**
	 * Static, so it is shared across starts in the same process: the day ("yyyy-MM-dd") that the
	 * notification was last posted, so each day posts once.
	 */
	static String flag = "";
	String unique_id,push_id;
	int cindex = -1, sindex = -1;
	String timestamp = "";
	String ctimestamp =  "";
	int idate1 =  0, imonth1 =  0, iyear1 =  0, idate2 =  0, imonth2 =  0, iyear2 =  0;
	String[] english_days = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};	
	String[] hijri_dayss = {"yaum as-sabt","yaum al-ahad","yaum al-ithnayn","yaum ath-thalatha","yaum al-arba`a", "yaum al-khamis","yaum al-jum`a"};
	/**
	 * hijri_dates[i] is the Arabic-Indic glyph for the digit english_dates[i], so a digit is
	 * swapped by matching index.
	 */
	String[] english_dates = {"0","1","2","3","4","5","6","7","8","9"};	
	String[] hijri_dates = {"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
	String[] english_months = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	String[] hijri_months = {"Moharram al-Haraam","Safar al-Muzaffar","Rabi al-Awwal","Rabi al-Aakhar","Jumada al-Ula","Jumada al-Ukhra","Rajab al-Asab","Shabaan al-Karim","Ramadaan al-Moazzam","Shawwal al-Mukarram","Zilqadah al-Haraam","Zilhaj al-Haraam"};
	// cumulative day counts at the end of each year of the 30-year Hijri cycle
	long chijri_years[] = {	354,  
			709,  
			1063, 
			1417, 
			1772, 
			2126, 
			2480, 
			2835, 
			3189, 
			3544, 
			3898, 
			4252, 
			4607, 
			4961, 
			5315, 
			5670, 
			6024, 
			6378, 
			6733, 
			7087, 
			7442, 
			7796, 
			8150, 
			8505, 
			8859, 
			9213, 
			9568, 
			9922, 
			10277, 
			10631 };
	/**
	 * Cumulative day count at the end of each Hijri month of a normal year; convert1 takes the
	 * first entry not below the day of the year, and convert2 uses entry month-2 as the days
	 * before a month.
	 */
	long chijri_nmonths[] = {30,
			59,
			89,
			118,
			148,
			177,
			207,
			236,
			266,
			295,
			325,
			355
	};
	/**
	 * Same as chijri_nmonths except the final total, 356 instead of 355, used for the years the
	 * leap check selects.
	 */
	long chijri_lmonths[] = {30,
			59,
			89,
			118,
			148,
			177,
			207,
			236,
			266,
			295,
			325,
			356
	};
	/**
	 * Cumulative Gregorian day counts at the end of each month for a common year; ceng_lmonths
	 * below is one higher from February on, for leap years.
	 */
	long ceng_nmonths[] = {31,
			59,//feb
			90, //mar
			120, //apr
			151, //may
			181, //jun
			212, //jul
			243, //aug
			273, //sep
			304, //oct
			334, //nov
			365 //dec
	};
	long ceng_lmonths[] = {31,
			60, //feb
			91, //mar
			121, //apr
			152, //may
			183, //jun
			213, //jul
			244, //aug
			274, //sep
			305, //oct
			335, //nov
			366 //dec
	};
	/**
	 * Entry k is 10631 × (k+1), the day total of k+1 whole 30-year cycles, the same per-cycle
	 * total as the last entry of chijri_years.
	 */
	long all_yearss[] = {
			10631,
			21262,
			31893,
			42524,
			53155,
			63786,
			74417,
			85048,
			95679,
			106310,
			116941,
			127572,
			138203,
			148834,
			159465,
			170096,
			180727,
			191358,
			201989,
			212620,
			223251,
			233882,
			244513,
			255144,
			265775,
			276406,
			287037,
			297668,
			308299,
			318930,
			329561,
			340192,
			350823,
			361454,
			372085,
			382716,
			393347,
			403978,
			414609,
			425240,
			435871,
			446502,
			457133,
			467764,
			478395,
			489026,
			499657,
			510288,
			520919,
			531550,
			542181,
			552812,
			563443,
			574074,
			584705,
			595336,
			605967,
			616598,
			627229,
			637860,
			648491,
			659122,
			669753,
			680384,
			691015,
			701646,
			712277,
			722908,
			733539,
			744170,
			754801,
			765432,
			776063,
			786694,
			797325,
			807956,
			818587,
			829218,
			839849,
			850480,
			861111,
			871742,
			882373,
			893004,
			903635,
			914266,
			924897,
			935528,
			946159,
			956790,
			967421,
			978052,
			988683,
			999314,
			1009945,
			1020576,
			1031207,
			1041838,
			1052469,
			1063100
	};
	/**
	 * Both are created in onStartCommand; convert1 calls mf.findDays, so it can only run after a
	 * start has assigned mf.
	 */
	DBAdapter dba;
	MyFunctions mf;
	
	/**
	 * "0"/"1" switches read from settings row 1: cbr2 enables the window two days ahead and cbr1
	 * the one seven days ahead.
	 */
	String cbr1 = "0";
	String cbr2 = "0";
	String cbr3 = "0";
	/**
	 * Reminder time as "HH:mm"; it is compared verbatim with ctiming and split on ':' to arm the
	 * alarm.
	 */
	String timing = "";	
	String hh = "00";
	String mm = "00";
	String ttimestamp = "";	
	String tyear = "";
	String tmonth = "";
	String tdate = "";
	String thour = "";
	String tmin = "";
	String ctiming =  "";
	/**
	 * etdate holds yyyy-MM-dd, cetdate its "-MM-dd" tail, htdate the Hijri conversion and chtdate
	 * its tail; suffix 2 is the +2 day window and suffix 3 the +7 day one, left "" when switched
	 * off.
	 */
	String etdate = "";
	String etdate2 = "";
	String etdate3 = "";
	String cetdate =  "";
	String cetdate2 = "";
	String cetdate3 = "";
	String htdate = "";
	String htdate2 = "";
	String htdate3 = "";
	String chtdate = "";
	String chtdate2 = "";
	String chtdate3 = "";	
	
	public MyService() {
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		mf = new MyFunctions(this);
		dba = new DBAdapter(this);
		dba.open();		
		// The timestamp text has to start "yyyy-MM-dd HH:mm", because fixed offsets cut the date
		// (chars 0–10), month-day (4–10), hour (11–13) and minute (14–16) from it.
		ttimestamp = mf.getTimestamp()+"";
		etdate = ttimestamp.substring(0, 10);
		cetdate = ttimestamp.substring(4, 10);
		htdate = convert1(etdate);
		// convert1 pads the year to four digits, so char 4 is the dash and chtdate is the Hijri
		// "-MM-dd", comparable with the same slice of stored dates.
		chtdate = htdate.substring(4, 10);
		
		tyear = ttimestamp.substring(0,4);
		tmonth = ttimestamp.substring(5,7);
		tdate = ttimestamp.substring(8,10);
		thour = ttimestamp.substring(11,13);
		tmin = ttimestamp.substring(14,16);
		ctiming =  thour+":"+tmin;
		
		Date date = null;
		try {
			// parse reads only the leading yyyy-MM-dd and ignores the rest of the timestamp, so
			// date is midnight of today.
			date = new SimpleDateFormat("yyyy-MM-dd").parse(ttimestamp);
		} catch (ParseException e) {e.printStackTrace();}		
		// Settings live in a single row with id 1; when it is missing, defaults including an 08:00
		// time are inserted and the row is read back, so both branches fill the same fields.
		Cursor cSettings = dba.selectByID2(1);
		if(cSettings.getCount()==0){
			dba.insert2(1,"0","1","1","08:00","","","0");
			cSettings.close();
			cSettings = dba.selectByID2(1);
			cSettings.moveToFirst();
			while (cSettings.isAfterLast() == false) {
				cbr1 = cSettings.getString(cSettings.getColumnIndex("cbr1"));
				cbr2 = cSettings.getString(cSettings.getColumnIndex("cbr2"));
				cbr3 = cSettings.getString(cSettings.getColumnIndex("cbr3"));
				timing = cSettings.getString(cSettings.getColumnIndex("timing"));
				unique_id = cSettings.getString(cSettings.getColumnIndex("unique_id"));
				push_id = cSettings.getString(cSettings.getColumnIndex("push_id"));
				cSettings.moveToNext();
			}
		} else {
			cSettings.moveToFirst();
			while (cSettings.isAfterLast() == false) {
				cbr1 = cSettings.getString(cSettings.getColumnIndex("cbr1"));
				cbr2 = cSettings.getString(cSettings.getColumnIndex("cbr2"));
				cbr3 = cSettings.getString(cSettings.getColumnIndex("cbr3"));
				timing = cSettings.getString(cSettings.getColumnIndex("timing"));
				unique_id = cSettings.getString(cSettings.getColumnIndex("unique_id"));
				push_id = cSettings.getString(cSettings.getColumnIndex("push_id"));
				cSettings.moveToNext();
			}
		}
		cSettings.close();
		
		//================cbr2================= reminder two days ahead
		if(cbr2.equals("1")){
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.add rolls month and year over, e.g. the 30th of a 31-day month plus 2 gives
			// the 1st of the next month; the parts are then zero-padded into yyyy-MM-dd.
			calendar.add(java.util.Calendar.DATE, 2);			
			int year1 = calendar.get(java.util.Calendar.YEAR);
            int month1 = calendar.get(java.util.Calendar.MONTH);
            int date1 = calendar.get(java.util.Calendar.DATE);
            String str1 = year1+""; 
            String str2 = (month1+1)+"";
	    	String str3 = date1+"";
	    	if(str1.length()==3){str1 = "0"+str1;}
			if(str1.length()==2){str1 = "00"+str1;}
			if(str1.length()==1){str1 = "000"+str1;}
		    if(str2.length()==1){str2 = "0"+str2;}
		    if(str3.length()==1){str3 = "0"+str3;}
		    etdate2 =  str1+"-"+str2+"-"+str3;
		    // The key keeps its leading dash so it lines up with substring(4, 10) of a stored
		    // yyyy-MM-dd date.
		    cetdate2= "-"+str2+"-"+str3;
		    htdate2 = convert1(etdate2);
		    chtdate2 = htdate2.substring(4, 10);
		} else {
			etdate2 =  "";
		    cetdate2= "";
		    htdate2 = "";
		    chtdate2 = "";
		}
		
		//================cbr1================= weekly reminder
		if(cbr1.equals("1")){
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(java.util.Calendar.DATE, 7);			
			int year1 = calendar.get(java.util.Calendar.YEAR);
            int month1 = calendar.get(java.util.Calendar.MONTH);
            int date1 = calendar.get(java.util.Calendar.DATE);
            String str1 = year1+""; 
            String str2 = (month1+1)+"";
	    	String str3 = date1+"";
	    	if(str1.length()==3){str1 = "0"+str1;}
			if(str1.length()==2){str1 = "00"+str1;}
			if(str1.length()==1){str1 = "000"+str1;}
		    if(str2.length()==1){str2 = "0"+str2;}
		    if(str3.length()==1){str3 = "0"+str3;}
		    etdate3 =  str1+"-"+str2+"-"+str3;
		    cetdate3= "-"+str2+"-"+str3;
		    htdate3 = convert1(etdate3);
		    chtdate3 = htdate3.substring(4, 10);
		} else {
			etdate3 =  "";
		    cetdate3= "";
		    htdate3 = "";
		    chtdate3 = "";
		}
		
		int count = 0;
		String otd = "";
		// Each stored row carries a Gregorian date1 and a Hijri date2; only their "-MM-dd" part is
		// compared, so a record matches again every year in both calendars.
		Cursor c1 = dba.selectAll1();
		c1.moveToFirst();
		while (c1.isAfterLast() == false) {
			String cname = c1.getString(c1.getColumnIndex("name"));
			String cdate1 = c1.getString(c1.getColumnIndex("date1"));
			String cdate2 = c1.getString(c1.getColumnIndex("date2"));
			String cdate11 = cdate1.substring(4, 10);
			String cdate22 = cdate2.substring(4, 10);
			
			// A row counts once if any of the six month-day keys matches; a disabled window holds
			// "", which never equals a six-character slice, so it matches nothing.
			if (cdate11.equals(cetdate)||cdate11.equals(cetdate2)||cdate11.equals(cetdate3)||cdate22.equals(chtdate)||cdate22.equals(chtdate2)||cdate22.equals(chtdate3)) {
				count++;
				otd = cname +", "+otd;
			}			
			c1.moveToNext();
		}
		c1.close();
		dba.close();
		
		String text = "Found "+count+" birthdays. Click to check.";
		// The notice goes out only when this run falls in the stored minute exactly: with timing
		// "08:00", a run whose ctiming is "08:00" can post, one at "08:01" posts nothing.
		if(timing.equals(ctiming)){
			if(count > 0){
				// Set before building the notification, so a throwing build still blocks later
				// attempts that day.
				if(!flag.equals(etdate)){
					try {
						flag = etdate;						
						generateNotification(MyService.this, "Waras Mubarak",text,etdate,etdate2,etdate3,htdate,htdate2,htdate3);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "exception"+e, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		Intent myIntent = new Intent(MyService.this, MyReceiver.class);
		// Request code 0 with the same Intent yields the same PendingIntent each run, and
		// setRepeating with an existing PendingIntent replaces the earlier alarm, so each start
		// leaves one daily alarm.
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent,0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendarz = Calendar.getInstance();
        calendarz.setTimeInMillis(System.currentTimeMillis());
        try{          
            // A timing without ':' or with non-numeric parts throws here; the catch prints it and
            // no alarm is armed on that run.
            String[] str = timing.split(":");
            calendarz.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str[0]));
            calendarz.set(Calendar.MINUTE, Integer.parseInt(str[1]));
            calendarz.set(Calendar.SECOND, 0);
            calendarz.set(Calendar.MILLISECOND, 0);
            // A time already begun today is armed for tomorrow, so the alarm does not fire at once.
            if (calendarz.getTimeInMillis() <= System.currentTimeMillis()) {
                calendarz.add(Calendar.DATE, 1);
            }
        	am.setRepeating(AlarmManager.RTC_WAKEUP, calendarz.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pi);
        }catch(Exception e){
        	System.out.print(e.toString());
        }     
		
		return super.onStartCommand(intent, flags, startId);
	}
	
    private void generateNotification(Context context, String title, String data, String etdate1, String etdate2, String etdate3, String htdate1, String htdate2, String htdate3) {
        
    	Random r = new Random();
    	
        Notification.Builder builder;
        Notification notification;
        int icon = R.drawable.app_icon;      
        long when = System.currentTimeMillis();
        
        // Opens ActivityCalendar marked as started from the notification, with the three Gregorian
        // and three Hijri dates as extras.
        Intent notificationIntent = new Intent(context, ActivityCalendar.class);
        notificationIntent.putExtra("started_from", "notification");
        // The matched dates go to ActivityReminders2; a window switched off ("") repeats today's.
        notificationIntent.putExtra("edate", etdate1).putExtra("hdate", htdate1);
        notificationIntent.putExtra("edate2", etdate2.length() == 0 ? etdate1 : etdate2).putExtra("hdate2", htdate2.length() == 0 ? htdate1 : htdate2);
        notificationIntent.putExtra("edate3", etdate3.length() == 0 ? etdate1 : etdate3).putExtra("hdate3", htdate3.length() == 0 ? htdate1 : htdate3);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code makes a fresh PendingIntent instead of reusing one whose Intent
        // differs only in extras, so this run's dates reach the activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, r.nextInt(), notificationIntent,0);
        
        builder = new Notification.Builder(context)
		.setContentTitle(title)
		.setContentText(data)
		.setContentIntent(contentIntent)
		.setWhen(when)
		.setOngoing(true)
		.setSmallIcon(icon);
        notification = builder.build();
        
        NotificationManager notificationManager = 
        	(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// FLAG_NO_CLEAR with the ongoing setting keeps the notice from being swiped or cleared in
		// bulk, while FLAG_AUTO_CANCEL removes it once tapped; the defaults add the system light,
		// sound and vibration.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1 means a later post replaces this notice instead of stacking beside it.
		notificationManager.notify(01, notification);
    } 
    
	// Converts a Gregorian date (yyyy-MM-dd) to a Hijri date string
	public String convert1(String s2){
		// diff is the day count mf.findDays gives between s2 and a fixed epoch date; the steps
		// below split it into 30-year cycles of 10631 days, a year within the cycle, a month and a
		// day.
		long diff = mf.findDays(s2,"0622-07-15 00:00:00");
		long n10631,rem1,n10;		
		// diff/10631 is long division and already drops the fraction, so Math.ceil gets a whole
		// number; e.g. diff 21500 gives 2 cycles, 60 prior years, and rem1 = 21500 - 21262 = 238.
		n10631 = (long) Math.ceil(diff/10631);
		rem1 = diff - (n10631*10631);
		n10 = n10631 * 30;
		int i1,i2;
		long rem2,rem3 = rem1;
		boolean leap = false;		
		iyear2 = 0;
		// Picks the first cycle year whose cumulative end total reaches rem1; e.g. rem1 400 stops
		// at 709 (index 1), making it cycle year 2 with rem3 = 400 - 354 = 46 days into it.
		for (i1 = 0; i1 < chijri_years.length; i1++) {
			if(rem1<=chijri_years[i1]){
				if(i1>0){
					i2 = i1+1;
					rem2 = i1-1;
					rem3 = rem1-chijri_years[(int) rem2];
					iyear2 = (int) (n10 + i2);
					// The year's position in the cycle picks the leap or normal month table below.
					if(i2 == 1||i2 == 4||i2 == 7||i2 == 9||i2 == 12||i2 == 15||i2 == 18||i2 == 20||i2 == 23||i2 == 26||i2 == 28){leap = true;}
					else {leap = false;}
				} else {
					i2 = i1+1;
					rem2 = 0;
					rem3 = rem1-rem2;
					iyear2 = (int) (n10 + i2);
					if(i2 == 1||i2 == 4||i2 == 7||i2 == 9||i2 == 12||i2 == 15||i2 == 18||i2 == 20||i2 == 23||i2 == 26||i2 == 28){leap = true;}
					else {leap = false;}
				}
				break;
			}
		}		
		// values used when no month bound matches
		idate2 = (int) rem3;
		imonth2 = 0;
		if(leap){
			for (i1 = 0; i1 < chijri_lmonths.length; i1++) {
				if(rem3<=chijri_lmonths[i1]){
					if(i1>0){
						rem2 = chijri_lmonths[i1-1];
					} else {
						rem2 = 0;
					}
					idate2 =  (int) (rem3-rem2);
					imonth2 = i1;
					break;
				}
			}
		} else {
			// Continuing the example: rem3 46 first fits under 59 at index 1, so the day is 46 -
			// 30 = 16 and month index 1 prints as "02".
			for (i1 = 0; i1 < chijri_nmonths.length; i1++) {
				if(rem3<=chijri_nmonths[i1]){
					if(i1>0){
						rem2 = chijri_nmonths[i1-1];
					} else {
						rem2 = 0;
					}
					idate2 =  (int) (rem3-rem2);
					imonth2 = i1;
					break;
				}
			}
		}
		
		// A zero day means the last day of the year before: rem1 0 matches cycle year 1 with rem3
		// 0, which lands on index 0 with day 0, and this resets it to month index 11, day 29 of
		// the previous year.
		if(idate2==0&&imonth2==0){
			idate2 = 29;
			imonth2 = 11;
			iyear2 = iyear2 - 1;
		}
		
		// Year padded to four digits and month and day to two, with a midnight time appended, so
		// callers can slice the month-day at chars 4–10.
		String str1 = iyear2+""; String str2 = (imonth2+1)+""; String str3 = idate2+"";
		if(str1.length()==3){str1 = "0"+str1;}
		if(str1.length()==2){str1 = "00"+str1;}
		if(str1.length()==1){str1 = "000"+str1;}
	    if(str2.length()==1){str2 = "0"+str2;}
	    if(str3.length()==1){str3 = "0"+str3;}
	    return str1+"-"+str2+"-"+str3+" 00:00:00";
	}
	
	// Converts a Hijri date (yyyy-MM-dd) to a Gregorian date string
	public String convert2(String s1){
		int n30,iiyear,rem1,rem4;
		long rem2,rem3,rem5;
		// The year is divided as an int, so Math.ceil sees a whole number; n30 counts whole cycles
		// and iiyear the year within the current one.
		n30 = (int) Math.ceil(Integer.parseInt(s1.substring(0, 4))/30);
		rem1 = 10631 * n30;
		iiyear = Integer.parseInt(s1.substring(0, 4)) - (n30 * 30);
		// Cycle year 0 is taken as year 30 of the previous cycle, after chijri_years[28] days;
		// year 1 adds a full 10631-day cycle to n30-1 cycles, the same as n30 cycles with no extra
		// days; otherwise chijri_years[iiyear-2] is the days before that year.
		if(iiyear == 0){
			rem1 = 10631 * (n30 - 1);
			rem2 = chijri_years[28];
		} else if(iiyear == 1){
			rem1 = 10631 * (n30 - 1);
			rem2 = chijri_years[29];
		} else {
			rem2 = chijri_years[iiyear - 2];
		}
		// Month 1 starts at 0 days; month m starts after entry m-2 of the table chosen by the same
		// leap list as in convert1.
		if(iiyear == 1||iiyear == 4||iiyear == 7||iiyear == 9||iiyear == 12||iiyear == 15||iiyear == 18||iiyear == 20||iiyear == 23||iiyear == 26||iiyear == 28){
			if(Integer.parseInt(s1.substring(5, 7))==1){
				rem3 = 0;
			} else {
				rem3 = chijri_lmonths[Integer.parseInt(s1.substring(5, 7)) - 2];
			}
		} else {
			if(Integer.parseInt(s1.substring(5, 7))==1){
				rem3 = 0;
			} else {
				rem3 = chijri_nmonths[Integer.parseInt(s1.substring(5, 7)) - 2];
			}
		}
		rem4 = Integer.parseInt(s1.substring(8, 10));
		// rem1 to rem4 plus this fixed offset give the number of days added to 0001-01-01; e.g.
		// "0031-01-01" has n30 1 and iiyear 1, so rem5 = 0 + 10631 + 0 + 1 + 227014 = 237646.
		rem5 = 227016-2;
		rem5 = rem1 + rem2 + rem3 + rem4 + rem5;

		Date date = null;
		try {
			// The pattern reads only the leading date, so the base is midnight of 0001-01-01 in
			// the default time zone.
			date = new SimpleDateFormat("yyyy-MM-dd").parse("0001-01-01 00:00:00");
		} catch (ParseException e) {e.printStackTrace();}		
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(java.util.Calendar.DATE, (int) rem5);
		int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int date1 = calendar.get(java.util.Calendar.DATE);           
        // The parts are also kept in the idate1, imonth1 and iyear1 fields, which each call
        // overwrites.
        idate1 = date1;
        imonth1 = month + 1;
        iyear1 = year;
        
        String str1 = iyear1+""; String str2 = imonth1+""; String str3 = idate1+"";
		if(str1.length()==3){str1 = "0"+str1;}
		if(str1.length()==2){str1 = "00"+str1;}
		if(str1.length()==1){str1 = "000"+str1;}
	    if(str2.length()==1){str2 = "0"+str2;}
	    if(str3.length()==1){str3 = "0"+str3;}
	    return str1+"-"+str2+"-"+str3+" 00:00:00";
	}
	
}
