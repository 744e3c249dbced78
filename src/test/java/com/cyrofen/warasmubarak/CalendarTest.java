/*
 * Tests the Hijri calendar screen. It checks convert1 and convert2 at fixed dates, at a
 * thirty-year cycle boundary and over a long round-trip run, and the weekday and day-count helpers
 * of MyFunctions. It also checks month stepping with tr1 and tr2, the Hijri (tr3) and English
 * (tr4) pickers and the padding cells around a month. The remaining tests cover picker validation,
 * the sliding birthday list and the About, Share and Privacy menu entries. Conversion tests build
 * ActivityCalendar without setup and set mf themselves, so onCreate never runs.
 */
package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.cyrofen.warasmubarak.adapters.ItemRecords1;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarTest extends AppTestBase {

	/**
	 * Arabic-Indic digits, indexed by digit value. The screen shows years and Hijri days in these
	 * digits.
	 */
	static final String[] DIGITS = {"٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩"};

	static String arabic(int number) {
		StringBuilder out = new StringBuilder();
		for (char c : String.valueOf(number).toCharArray()) {
			// c - '0' maps an ASCII digit to 0-9. For example, 1447 becomes the four mapped digits
			// in order. A negative number would produce an index out of range.
			out.append(DIGITS[c - '0']);
		}
		return out.toString();
	}

	@Test
	public void opensOnTodaysHijriMonthWithTodayMarked() {
		ActivityCalendar calendar = launch();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// convert1 expects a time part, so midnight is appended to the date.
		String hijri = calendar.convert1(today + " 00:00:00");

		assertEquals("Waras Mubarak", calendar.getSupportActionBar().getTitle());
		assertEquals(calendar.hijri_months[Integer.parseInt(hijri.substring(5, 7)) - 1], text(calendar, R.id.tvM1));
		assertEquals(arabic(Integer.parseInt(hijri.substring(0, 4))), text(calendar, R.id.tvY1));
		assertTrue(text(calendar, R.id.tvY2).startsWith(ActivityCalendar.eyyyy));
		assertEquals("BIRTHDAY REMINDERS(0)", text(calendar, R.id.tvState));

		GridView grid = calendar.findViewById(R.id.grid);
		assertEquals(42, grid.getAdapter().getCount());
		int green = 0;
		for (int i = 0; i < 42; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((ColorDrawable) cell.findViewById(R.id.lr12).getBackground()).getColor() == Color.GREEN) {
				green++;
				assertEquals(arabic(Integer.parseInt(hijri.substring(8, 10))), ((TextView) cell.findViewById(R.id.tv1)).getText().toString());
				assertEquals(String.valueOf(Integer.parseInt(today.substring(8, 10))), ((TextView) cell.findViewById(R.id.tv2)).getText().toString());
			}
		}
		// Exactly one cell, today's, is drawn green. Its Hijri and English day numbers are checked
		// inside the loop.
		assertEquals(1, green);
	}

	@Test
	public void englishAndHijriDatesConvertBothWays() {
		ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class).get();
		// Without setup, onCreate never assigns mf, and the converters' date arithmetic needs it.
		calendar.mf = new MyFunctions(calendar);
		assertEquals("2024-03-10 00:00:00", calendar.convert2("1445-09-01 00:00:00"));
		assertEquals("1445-09-01 00:00:00", calendar.convert1("2024-03-10 00:00:00"));
		assertEquals("0622-07-15 00:00:00", calendar.convert2("0001-01-01 00:00:00"));
		assertEquals("0001-01-01 00:00:00", calendar.convert1("0622-07-15 00:00:00"));

		Calendar day = Calendar.getInstance();
		day.set(1900, Calendar.JANUARY, 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		// 2000 steps of 37 days cover 74000 days, about 202 years from 1900. Each English date
		// must survive the trip to Hijri and back.
		for (int i = 0; i < 2000; i++) {
			String english = format.format(day.getTime());
			assertEquals(english, calendar.convert2(calendar.convert1(english)));
			day.add(Calendar.DATE, 37);
		}
	}

	@Test
	public void aDateOnAThirtyYearCycleBoundaryEndsTheCyclesLastYear() {
		ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class).get();
		calendar.mf = new MyFunctions(calendar);
		String english = calendar.convert2("1440-12-29 00:00:00");
		// 48 thirty-year cycles of 354-day years, plus 11 extra days per cycle, give 509760 + 528
		// = 510288. Because the base is day 1, this count lands on the last day of Hijri 1440, the
		// end of the 48th cycle.
		assertEquals(30 * 48 * 354 + 11 * 48, calendar.mf.findDays(english, "0622-07-15 00:00:00"));
		assertEquals("1440-12-29 00:00:00", calendar.convert1(english));
		assertEquals("1441-01-01 00:00:00", calendar.convert1(calendar.convert2("1441-01-01 00:00:00")));
	}

	@Test
	public void weekdaysCountFromSunday() {
		// These two helpers do not use the context, so null is enough.
		MyFunctions functions = new MyFunctions(null);
		assertEquals(0, functions.igetDay("2024-03-10 00:00:00"));
		assertEquals(3, functions.igetDay("2026-12-16 00:00:00"));
		assertEquals(6, functions.igetDay("1582-10-16 00:00:00"));
		assertEquals(1, functions.findDays("1582-10-15", "1582-10-15"));
		// In java.util.Calendar, 4 October 1582 is followed directly by 15 October. The difference
		// is one day, and with the base counted as day 1 the result is 2.
		assertEquals(2, functions.findDays("1582-10-15", "1582-10-04"));
	}

	@Test
	public void movesBetweenMonthsAndBackToToday() {
		ActivityCalendar calendar = launch();
		String month = text(calendar, R.id.tvM1);
		String year = text(calendar, R.id.tvY1);

		click(calendar.findViewById(R.id.tr2));
		// Each tr2 tap adds one month, wrapping with % 12. After tr2 once and tr1 twice, the
		// screen sits one month before the start, which is (index + 11) % 12.
		assertEquals(calendar.hijri_months[(indexOf(calendar, month) + 1) % 12], text(calendar, R.id.tvM1));
		click(calendar.findViewById(R.id.tr1));
		click(calendar.findViewById(R.id.tr1));
		assertEquals(calendar.hijri_months[(indexOf(calendar, month) + 11) % 12], text(calendar, R.id.tvM1));

		// The null day keeps that field. Month 12 of 1447 is Zilhaj, and the next tap wraps to
		// Moharram 1448.
		pickDate(calendar.findViewById(R.id.tr3), null, "12", "1447");
		assertEquals("Zilhaj al-Haraam", text(calendar, R.id.tvM1));
		assertEquals(arabic(1447), text(calendar, R.id.tvY1));
		click(calendar.findViewById(R.id.tr2));
		assertEquals("Moharram al-Haraam", text(calendar, R.id.tvM1));
		assertEquals(arabic(1448), text(calendar, R.id.tvY1));
		click(calendar.findViewById(R.id.tr1));
		assertEquals("Zilhaj al-Haraam", text(calendar, R.id.tvM1));

		// The English picker shows the Hijri month that contains 15 March 2024. tvM2 names both
		// English months that this Hijri month spans.
		pickDate(calendar.findViewById(R.id.tr4), "15", "03", "2024");
		assertEquals("Ramadaan al-Moazzam", text(calendar, R.id.tvM1));
		assertEquals("March/April", text(calendar, R.id.tvM2));
		assertEquals("2024", text(calendar, R.id.tvY2));

		menu(calendar, R.id.menu2);
		assertEquals(month, text(calendar, R.id.tvM1));
		assertEquals(year, text(calendar, R.id.tvY1));
	}

	@Test
	public void cellsBeforeDayOneCountBackIntoThePreviousMonth() {
		ActivityCalendar calendar = launch();
		pickDate(calendar.findViewById(R.id.tr3), "01", "05", "1446");
		GridView grid = calendar.findViewById(R.id.grid);
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			days.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv2)).getText()).append(' ');
		}
		// Cells 0-4 are 27-31 October and cell 5 is 1 November. Day one, 2 November, therefore
		// sits in cell 6.
		assertEquals("27 28 29 30 31 1 2 3 ", days.toString());
		assertEquals("November/December", text(calendar, R.id.tvM2));
		// 1 Jumada I 1446 is 2 November 2024: the cell before it is still November
		assertEquals("2024-11-01", ((ItemRecords1) grid.getAdapter().getItem(5)).dt2);
		assertEquals("2024-10-31", ((ItemRecords1) grid.getAdapter().getItem(4)).dt2);

		// Ramadaan 1446 starts on 28 February 2025: its day 30 is 29 March, then April follows
		pickDate(calendar.findViewById(R.id.tr3), "01", "09", "1446");
		days.setLength(0);
		// Cell 34 holds Hijri day 30. Cells 35-41 pad into the next month and keep counting
		// English days across the month end.
		for (int i = 34; i < 42; i++) {
			days.append(((ItemRecords1) grid.getAdapter().getItem(i)).dd2).append(' ');
		}
		assertEquals("29 30 31 1 2 3 4 5 ", days.toString());
		assertEquals("30", ((ItemRecords1) grid.getAdapter().getItem(34)).dd1);
		assertEquals("2025-03-29", ((ItemRecords1) grid.getAdapter().getItem(34)).dt2);
		assertEquals("2025-04-05", ((ItemRecords1) grid.getAdapter().getItem(41)).dt2);

		// Zilhaj before Moharram has 30 days after a 355-day year (1442), 29 otherwise (1447)
		pickDate(calendar.findViewById(R.id.tr3), "01", "01", "1443");
		assertEquals("30", dayBeforeFirst(grid));
		pickDate(calendar.findViewById(R.id.tr3), "01", "01", "1448");
		assertEquals("29", dayBeforeFirst(grid));
	}

	static String dayBeforeFirst(GridView grid) {
		int first = 0;
		// Walks to the first active cell and returns the padding cell just before it. This needs
		// the month not to start in cell 0.
		while (((ItemRecords1) grid.getAdapter().getItem(first)).active == 0) {
			first++;
		}
		return ((ItemRecords1) grid.getAdapter().getItem(first - 1)).dd1;
	}

	@Test
	public void monthPickersRejectEmptyAndNonNumericFields() {
		ActivityCalendar calendar = launch();
		String month = text(calendar, R.id.tvM1);
		for (int row : new int[]{R.id.tr3, R.id.tr4}) {
			click(calendar.findViewById(row));
			Dialog picker = latestDialog();
			// cases, field and error line up by index. Each case leaves one field empty or
			// non-numeric, and the error is expected on that field.
			String[][] cases = {{"", "05", "1446"}, {"01", "", "1446"}, {"01", "05", ""}, {"01", "05", "year"}, {"01", "May", "1446"}};
			int[] field = {R.id.det1, R.id.det2, R.id.det3, R.id.det3, R.id.det2};
			String[] error = {"Invalid Date!", "Invalid Month!", "Invalid Year!", "Invalid Year!", "Invalid Month!"};
			for (int i = 0; i < cases.length; i++) {
				type(picker, R.id.det1, cases[i][0]);
				type(picker, R.id.det2, cases[i][1]);
				type(picker, R.id.det3, cases[i][2]);
				((EditText) picker.findViewById(field[i])).setError(null);
				click(picker.findViewById(R.id.dbtn1));
				assertEquals(error[i], String.valueOf(((EditText) picker.findViewById(field[i])).getError()));
			}
			assertTrue(picker.isShowing());
			picker.dismiss();
		}
		assertEquals(month, text(calendar, R.id.tvM1));
	}

	@Test
	public void birthdayListSlidesUpAndBackDown() {
		ActivityCalendar calendar = launch();
		View list = calendar.findViewById(R.id.lr2);
		assertEquals(View.GONE, list.getVisibility());
		click(calendar.findViewById(R.id.trUp));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("CALENDAR", text(calendar, R.id.tvState));

		// Back while the list is up slides the list down instead of closing the activity. The
		// label changes at once.
		calendar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("BIRTHDAY REMINDERS(0)", text(calendar, R.id.tvState));
		// Two seconds of looper time let the slide finish before the view is GONE.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(!calendar.isFinishing());

		click(calendar.findViewById(R.id.trUp));
		// A second tap slides the list back down, which restores the reminders label.
		click(calendar.findViewById(R.id.trUp));
		assertEquals("BIRTHDAY REMINDERS(0)", text(calendar, R.id.tvState));
	}

	@Test
	public void aboutShareAndPrivacyPolicy() {
		ActivityCalendar calendar = launch();
		menu(calendar, R.id.item5);
		ActivityAbout about = follow(calendar, ActivityAbout.class);
		assertEquals("About", about.getSupportActionBar().getTitle());
		assertTrue(text(about, R.id.tv1).contains("How to Use:"));

		menu(calendar, R.id.item7);
		Intent share = Shadows.shadowOf(calendar).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text has to contain the app's store id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.cyrofen.warasmubarak"));

		menu(calendar, R.id.item8);
		Intent browse = Shadows.shadowOf(calendar).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://apps.example/privacy-policy/", browse.getDataString());
	}

	static int indexOf(ActivityCalendar calendar, String month) {
		return java.util.Arrays.asList(calendar.hijri_months).indexOf(month);
	}
}
