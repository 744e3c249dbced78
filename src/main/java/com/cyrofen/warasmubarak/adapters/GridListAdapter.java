/*
 * Feeds a grid of calendar day cells from a list of ItemRecords1, and converts between Gregorian
 * and Hijri timestamps. getView does three things for each cell: it shows dd1 in the digit glyphs
 * of hijri_dates, colours the cell from its active and reminder flags, and attaches click and
 * long-click handlers. Those handlers build a Hijri timestamp from ActivityCalendar.hyyyy,
 * ActivityCalendar.hmm and the cell's day, pass it through convert2, and broadcast both strings.
 * convert1 and convert2 walk cumulative day tables over a 30-year cycle of 10631 days. Each also
 * leaves its result in the shared idate/imonth/iyear fields as well as returning it.
 */
package com.cyrofen.warasmubarak.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrofen.warasmubarak.ActivityCalendar;
import com.cyrofen.warasmubarak.R;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GridListAdapter extends BaseAdapter {

	Context c;
	ArrayList<ItemRecords1> list;
	MyFunctions mf;
	/**
	 * cindex is the position getView paints green, over every other background.
	 */
	int cindex = -1, sindex = -1;
	Button dbtn1, sdbtn1, sdbtn2, sdbtn3;
	EditText det1, det2, det3, sdet1;
	TextView dtv1;
	Dialog dialog, sdialog;
	TableRow sdtr1;
	boolean today = false;
	String timestamp = "", ctimestamp = "", etimestamp = "", htimestamp = "";
	int idate1 = 0, imonth1 = 0, iyear1 = 0, idate2 = 0, imonth2 = 0, iyear2 = 0;
	DBAdapter db;
	String english_days[] = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	String hijri_dayss[] = { "yaum as-sabt", "yaum al-ahad", "yaum al-ithnayn", "yaum ath-thalatha", "yaum al-arba`a", "yaum al-khamis", "yaum al-jum`a" };
	String english_dates[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	String hijri_dates[] = { "٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩" };
	String english_months[] = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	String hijri_months[] = { "Moharram al-Haraam", "Safar al-Muzaffar", "Rabi al-Awwal", "Rabi al-Aakhar", "Jumada al-Ula", "Jumada al-Ukhra", "Rajab al-Asab", "Shabaan al-Karim", "Ramadaan al-Moazzam", "Shawwal al-Mukarram", "Zilqadah al-Haraam", "Zilhaj al-Haraam" };
	/**
	 * Cumulative day totals at the end of each year of a 30-year cycle; the last entry, 10631, is
	 * the whole cycle.
	 */
	long chijri_years[] = { 354, 709, 1063, 1417, 1772, 2126, 2480, 2835, 3189, 3544, 3898, 4252, 4607, 4961, 5315, 5670, 6024, 6378, 6733, 7087, 7442, 7796, 8150, 8505, 8859, 9213, 9568, 9922, 10277, 10631 };
	/**
	 * Cumulative day totals at the end of each month; the lmonths table differs only in its last
	 * entry, 356 instead of 355, and is used for the years the converters flag as long.
	 */
	long chijri_nmonths[] = { 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355 };
	long chijri_lmonths[] = { 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 356 };
	/**
	 * Cumulative Gregorian month totals for common and leap years.
	 */
	long ceng_nmonths[] = { 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
	long ceng_lmonths[] = { 31, 60, 91, 121, 152, 183, 213, 244, 274, 305, 335, 366 };
	/**
	 * Running multiples of 10631, one per full cycle, up to 100 cycles.
	 */
	long all_yearss[] = { 10631, 21262, 31893, 42524, 53155, 63786, 74417, 85048, 95679, 106310, 116941, 127572, 138203, 148834, 159465, 170096, 180727, 191358, 201989, 212620, 223251, 233882, 244513, 255144, 265775, 276406, 287037, 297668, 308299, 318930, 329561, 340192, 350823, 361454, 372085, 382716, 393347, 403978, 414609, 425240, 435871, 446502, 457133, 467764, 478395, 489026, 499657, 510288, 520919, 531550, 542181, 552812, 563443, 574074, 584705, 595336, 605967, 616598, 627229, 637860, 648491, 659122, 669753, 680384, 691015, 701646, 712277, 722908, 733539, 744170, 754801, 765432, 776063, 786694, 797325, 807956, 818587, 829218, 839849, 850480, 861111, 871742, 882373, 893004, 903635, 914266, 924897, 935528, 946159, 956790, 967421, 978052, 988683, 999314, 1009945, 1020576, 1031207, 1041838, 1052469, 1063100 };

	public GridListAdapter(Context c, ArrayList<ItemRecords1> list, int cindex, int sindex, boolean today) {
		this.c = c;
		this.list = list;
		this.cindex = cindex;
		this.sindex = sindex;
		this.today = today;
		mf = new MyFunctions(c);
		db = new DBAdapter(c);
		// The database connection is opened once per adapter, at construction.
		db.open();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		LinearLayout lr1, lr2;
		TextView tv1, tv2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.layout_grid_item, parent, false);
			holder = new ViewHolder();
			holder.tv1 = (TextView) v.findViewById(R.id.tv1);
			holder.tv2 = (TextView) v.findViewById(R.id.tv2);
			holder.lr1 = (LinearLayout) v.findViewById(R.id.lr11);
			holder.lr2 = (LinearLayout) v.findViewById(R.id.lr12);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Each digit of a one- or two-digit dd1 is swapped for the glyph at the same index in
		// hijri_dates, so "12" becomes "١٢". Other lengths are shown unchanged, and a non-digit
		// character makes parseInt throw.
		String str = list.get(position).dd1;
		if (str.length() == 2) {
			String s1 = "" + str.charAt(0);
			String s2 = "" + str.charAt(1);
			int i1 = Integer.parseInt(s1);
			int i2 = Integer.parseInt(s2);
			switch (i1) {
			case 0:
				s1 = hijri_dates[0];
				break;
			case 1:
				s1 = hijri_dates[1];
				break;
			case 2:
				s1 = hijri_dates[2];
				break;
			case 3:
				s1 = hijri_dates[3];
				break;
			case 4:
				s1 = hijri_dates[4];
				break;
			case 5:
				s1 = hijri_dates[5];
				break;
			case 6:
				s1 = hijri_dates[6];
				break;
			case 7:
				s1 = hijri_dates[7];
				break;
			case 8:
				s1 = hijri_dates[8];
				break;
			case 9:
				s1 = hijri_dates[9];
				break;
			default:
				break;
			}
			switch (i2) {
			case 0:
				s2 = hijri_dates[0];
				break;
			case 1:
				s2 = hijri_dates[1];
				break;
			case 2:
				s2 = hijri_dates[2];
				break;
			case 3:
				s2 = hijri_dates[3];
				break;
			case 4:
				s2 = hijri_dates[4];
				break;
			case 5:
				s2 = hijri_dates[5];
				break;
			case 6:
				s2 = hijri_dates[6];
				break;
			case 7:
				s2 = hijri_dates[7];
				break;
			case 8:
				s2 = hijri_dates[8];
				break;
			case 9:
				s2 = hijri_dates[9];
				break;
			default:
				break;
			}
			str = s1 + s2;
		} else if (str.length() == 1) {
			String s1 = "" + str.charAt(0);
			int i1 = Integer.parseInt(s1);
			switch (i1) {
			case 0:
				s1 = hijri_dates[0];
				break;
			case 1:
				s1 = hijri_dates[1];
				break;
			case 2:
				s1 = hijri_dates[2];
				break;
			case 3:
				s1 = hijri_dates[3];
				break;
			case 4:
				s1 = hijri_dates[4];
				break;
			case 5:
				s1 = hijri_dates[5];
				break;
			case 6:
				s1 = hijri_dates[6];
				break;
			case 7:
				s1 = hijri_dates[7];
				break;
			case 8:
				s1 = hijri_dates[8];
				break;
			case 9:
				s1 = hijri_dates[9];
				break;
			default:
				break;
			}
			str = s1;
		}

		holder.tv1.setText(str);
		holder.tv2.setText(list.get(position).dd2);

		// Text colours depend only on active. The background set here is replaced by any reminder
		// colour below and then by the cindex highlight, so the last matching rule wins.
		if (list.get(position).active == 1) {
			holder.lr2.setBackgroundColor(Color.WHITE);
			holder.tv1.setTextColor(Color.BLACK);
			holder.tv2.setTextColor(Color.BLACK);
		} else {
			holder.lr2.setBackgroundColor(Color.LTGRAY);
			holder.tv1.setTextColor(Color.GRAY);
			holder.tv2.setTextColor(Color.GRAY);
		}
		// Both reminder flags give one colour; either flag alone gives its own colour.
		if (list.get(position).ereminder == 1 && list.get(position).hreminder == 1) {
			holder.lr2.setBackgroundColor(Color.parseColor("#66ffff"));
		} else if (list.get(position).ereminder == 1) {
			holder.lr2.setBackgroundColor(Color.YELLOW);
		} else if (list.get(position).hreminder == 1) {
			holder.lr2.setBackgroundColor(Color.parseColor("#ff9933"));
		}
		holder.lr1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only active cells with at least one reminder respond to a tap. The day is
				// zero-padded so the timestamp keeps the fixed layout that convert2 slices by
				// position.
				if (list.get(position).active == 1 && (list.get(position).hreminder == 1 || list.get(position).ereminder == 1)) {
					String dd = list.get(position).dd1;
					String dt = ActivityCalendar.hmm + "";
					String yr = ActivityCalendar.hyyyy + "";
					if (dd.length() == 1)
						dd = "0" + dd;
					String s = yr + "-" + dt + "-" + dd + " 00:00:00";
					String es = convert2(s);
					Intent i = new Intent();
					i.putExtra("position", position);
					i.putExtra("htimestamp", s);
					i.putExtra("etimestamp", es);
					// Receivers get the cell position plus both timestamps under this action;
					// nothing comes back to the adapter.
					i.setAction("com.my.calendar.dreminders");
					c.sendBroadcast(i);
				}
			}
		});
		holder.lr1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// A long press works on any active cell, reminders or not. Returning true consumes
				// it, so the click listener does not also fire.
				if (list.get(position).active == 1) {
					String dd = list.get(position).dd1;
					String dt = ActivityCalendar.hmm + "";
					String yr = ActivityCalendar.hyyyy + "";
					if (dd.length() == 1)
						dd = "0" + dd;
					String s = yr + "-" + dt + "-" + dd + " 00:00:00";
					String es = convert2(s);
					Intent i = new Intent();
					i.putExtra("phtimestamp", s);
					i.putExtra("petimestamp", es);
					i.setAction("com.my.calendar.showdialog");
					c.sendBroadcast(i);
				}
				return true;
			}
		});
		// Applied last, so the selected cell stays green even when reminders are set.
		if (cindex == position) {
			holder.lr2.setBackgroundColor(Color.GREEN);
		}
		return v;
	}

	// Converts a Gregorian "yyyy-MM-dd HH:mm:ss" timestamp to a Hijri one
	public String convert1(String s) {
		String ret = "";
		// The day count is taken against a fixed epoch date by mf.findDays.
		long days = mf.findDays(s, "0622-07-15 00:00:00");
		long ds = -1;
		int k = 0;
		// days / 10631 is long division, so Math.ceil receives a whole number and k is the count
		// of full cycles. For example, days 10700 gives k 1, leaving 69 days and a base year of
		// 30.
		k = (int) Math.ceil(days / 10631);
		days = days - (k * 10631);
		ds = k * 30;
		int yrs = 0;
		boolean b = false;
		// Finds the first year whose cumulative total reaches days, subtracts the previous year's
		// total and adds the 1-based year to ds. In the example, 69 ≤ 354 at x 0, so yrs is 1 and
		// ds is 31.
		for (int x = 0; x < chijri_years.length; x++) {
			if (days <= chijri_years[x]) {
				if (x > 0) {
					days = days - chijri_years[x - 1];
					yrs = x + 1;
					ds = ds + yrs;
					// Years in this list take the month table whose final total is one day longer.
					b = (yrs == 1 || yrs == 4 || yrs == 7 || yrs == 9 || yrs == 12 || yrs == 15 || yrs == 18 || yrs == 20 || yrs == 23 || yrs == 26 || yrs == 28);
				} else {
					yrs = x + 1;
					ds = ds + yrs;
					b = (yrs == 1 || yrs == 4 || yrs == 7 || yrs == 9 || yrs == 12 || yrs == 15 || yrs == 18 || yrs == 20 || yrs == 23 || yrs == 26 || yrs == 28);
				}
				break;
			}
		}
		// When no table entry bounds days, yrs stays 0 and the year is forced to 0.
		if (yrs == 0)
			ds = 0;
		int mms = 1;
		// The same scan runs over month totals. In the example, 69 ≤ 89 at a 2, so days becomes 69
		// − 59 = 10 and mms becomes 3, giving 0031-03-10.
		if (b) {
			for (int a = 0; a < chijri_lmonths.length; a++) {
				if (days <= chijri_lmonths[a]) {
					if (a > 0)
						days = days - chijri_lmonths[a - 1];
					mms = a + 1;
					break;
				}
			}
		} else {
			for (int a = 0; a < chijri_nmonths.length; a++) {
				if (days <= chijri_nmonths[a]) {
					if (a > 0)
						days = days - chijri_nmonths[a - 1];
					mms = a + 1;
					break;
				}
			}
		}
		iyear2 = (int) ds;
		imonth2 = mms - 1;
		idate2 = (int) days;
		// A zero remainder, e.g. days exactly 10631, lands on day 0 of the first month; it is
		// rolled back to day 29 of month 12 of the previous year.
		if (idate2 == 0 && imonth2 == 0) {
			idate2 = 29;
			imonth2 = 11;
			iyear2 = iyear2 - 1;
		}
		// The year is zero-padded to four digits and the month and day to two, matching the
		// fixed-width input convert2 expects.
		String y = iyear2 + "";
		String m = (imonth2 + 1) + "";
		String d = idate2 + "";
		if (y.length() == 3)
			y = "0" + y;
		if (y.length() == 2)
			y = "00" + y;
		if (y.length() == 1)
			y = "000" + y;
		if (m.length() == 1)
			m = "0" + m;
		if (d.length() == 1)
			d = "0" + d;
		ret = y + "-" + m + "-" + d + " 00:00:00";
		return ret;
	}

	// Converts a Hijri "yyyy-MM-dd HH:mm:ss" timestamp to a Gregorian one
	public String convert2(String s) {
		String ret = "";
		// s must hold a four-digit year and a two-digit month and day at these fixed offsets,
		// since fields are sliced by position.
		String yy = s.substring(0, 4);
		String mm = s.substring(5, 7);
		String dd = s.substring(8, 10);
		int y = Integer.parseInt(yy);
		int m = Integer.parseInt(mm);
		int d = Integer.parseInt(dd);

		// y / 30 is integer division, so Math.ceil has no effect and yr counts full 30-year
		// cycles. For 1445-09-01 that is 48 cycles, or 510288 days, with y left as 5.
		int yr = (int) Math.ceil((y) / 30);
		yr = yr * 10631;
		y = y - ((int) Math.ceil((y) / 30) * 30);
		long yr2 = 0;
		// Days for the years before y come from chijri_years[y-2]. For y 0, one cycle is dropped
		// and 29 years of the previous cycle are added. For y 1, the dropped cycle is added back
		// whole. For y 5, yr2 is 1417.
		if (y == 0) {
			yr = yr - 10631;
			yr2 = yr2 + chijri_years[28];
		} else if (y == 1) {
			yr = yr - 10631;
			yr2 = yr2 + chijri_years[29];
		} else {
			yr2 = yr2 + chijri_years[y - 2];
		}
		boolean b = (y == 1 || y == 4 || y == 7 || y == 9 || y == 12 || y == 15 || y == 18 || y == 20 || y == 23 || y == 26 || y == 28);
		long mm2 = 0;
		// Adds the cumulative total through the month before m, from the long or normal table;
		// month 1 adds nothing. For month 09 in a normal year this is chijri_nmonths[7], 236.
		if (b) {
			if (m != 1)
				mm2 = mm2 + chijri_lmonths[m - 2];
		} else {
			if (m != 1)
				mm2 = mm2 + chijri_nmonths[m - 2];
		}
		long yr3 = yr;
		// For the example this gives 510288 + 1417 + 236 + 1 + 227016 − 2 = 738956 days, which are
		// added to 0001-01-01 below.
		yr3 = yr3 + yr2 + mm2 + d + 227016 - 2;
		Date actualDate = null;
		try {
			// parse reads only the leading yyyy-MM-dd and ignores the trailing time text.
			actualDate = new SimpleDateFormat("yyyy-MM-dd").parse("0001-01-01 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(actualDate);
		// Calendar carries the day offset over into year, month and day.
		c.add(Calendar.DATE, (int) yr3);
		int iyear = c.get(c.YEAR);
		int month = c.get(c.MONTH);
		int idate = c.get(c.DAY_OF_MONTH);
		// Calendar.MONTH is 0-based, hence +1; the parts are also kept in the shared fields.
		imonth1 = month + 1;
		iyear1 = iyear;
		idate1 = idate;
		String yyyy = iyear1 + "";
		String mmmm = imonth1 + "";
		String dddd = idate1 + "";
		if (yyyy.length() == 3)
			yyyy = "0" + yyyy;
		if (yyyy.length() == 2)
			yyyy = "00" + yyyy;
		if (yyyy.length() == 1)
			yyyy = "000" + yyyy;
		if (mmmm.length() == 1)
			mmmm = "0" + mmmm;
		if (dddd.length() == 1)
			dddd = "0" + dddd;
		ret = yyyy + "-" + mmmm + "-" + dddd + " 00:00:00";
		return ret;
	}
}
