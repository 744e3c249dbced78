package com.cyrofen.warasmubarak.other;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers shared by the screens and the service: toasts, alerts and the date arithmetic the
 * Hijri converters rest on.
 */
public class MyFunctions {

	Context context;

	public MyFunctions(Context context) {
		this.context = context;
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss"; callers cut the date at 0-10, the hour at 11-13 and the minute
	 * at 14-16.
	 */
	public String getTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Weekday of the "yyyy-MM-dd" date that starts timestamp, 0 for Sunday to 6 for Saturday.
	 */
	public int igetDay(String timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(timestamp));
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Day count of date from base, where base itself is day 1. Both are read as "yyyy-MM-dd" with
	 * java.util.Calendar (Julian before 1582), the calendar convert2 adds its days with.
	 */
	public long findDays(String date, String base) {
		long millis = parse(date).getTime() - parse(base).getTime();
		return Math.round(millis / 86400000.0) + 1;
	}

	private Date parse(String timestamp) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(timestamp);
		} catch (ParseException e) {
			throw new IllegalArgumentException(timestamp, e);
		}
	}
}
