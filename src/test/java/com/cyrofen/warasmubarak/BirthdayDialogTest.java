/*
 * Tests the add-birthday dialog and the day cells of ActivityCalendar under Robolectric. cell
 * finds the grid position of a Hijri day, and cellView renders that position through the adapter
 * so colours and listeners match the current data. english turns a cell's dt2 into the
 * "dd/MM/yyyy" text the dialog buttons show. The tests add birthdays through the menu, a long
 * press and a picked contact. They then check the dialog buttons, toasts, cell colours, the
 * reminder list and the table contents.
 */
package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrofen.warasmubarak.adapters.ItemRecords1;
import com.cyrofen.warasmubarak.adapters.ItemRecords2;
import com.cyrofen.warasmubarak.database.DBAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BirthdayDialogTest extends AppTestBase {

	/** Grid position of a day of the shown Hijri month. */
	static int cell(ActivityCalendar calendar, int hijriDay) {
		GridView grid = calendar.findViewById(R.id.grid);
		// The grid always has 42 cells, six rows of seven. Only cells with active == 1 belong to
		// the shown month. Padding cells from neighbouring months can repeat a day number, so
		// checking active keeps them from matching.
		for (int i = 0; i < 42; i++) {
			ItemRecords1 item = (ItemRecords1) grid.getAdapter().getItem(i);
			if (item.active == 1 && item.dd1.equals(String.valueOf(hijriDay))) {
				return i;
			}
		}
		throw new AssertionError("no day " + hijriDay);
	}

	static View cellView(ActivityCalendar calendar, int position) {
		GridView grid = calendar.findViewById(R.id.grid);
		// Passing a null convertView makes the adapter build a new view, so the view reflects the
		// data as it is now.
		return grid.getAdapter().getView(position, null, grid);
	}

	static int colour(ActivityCalendar calendar, int position) {
		return ((ColorDrawable) cellView(calendar, position).findViewById(R.id.lr12).getBackground()).getColor();
	}

	/** "dd/MM/yyyy" of a cell's English date. */
	static String english(ActivityCalendar calendar, int position) {
		// dt2 is "yyyy-MM-dd", so "2024-08-05" becomes "05/08/2024".
		String date = ((ItemRecords1) ((GridView) calendar.findViewById(R.id.grid)).getAdapter().getItem(position)).dt2;
		return date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
	}

	static String button(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void addsBirthdaysWithBothPickersAndMarksTheirDays() {
		ActivityCalendar calendar = launch();
		// The positions are taken before any birthday is added. Adding a birthday does not change
		// the shown month, so the positions stay valid.
		int day10 = cell(calendar, 10), day11 = cell(calendar, 11), day20 = cell(calendar, 20);

		menu(calendar, R.id.menu1);
		Dialog add = latestDialog();
		type(add, R.id.det1, "Yusuf Ali");
		String date = english(calendar, day10);
		pickDate(add.findViewById(R.id.dbtn1), true, date.substring(0, 2), date.substring(3, 5), date.substring(6));
		assertEquals(date, button(add, R.id.dbtn1));
		assertEquals("11/" + ActivityCalendar.hmm + "/" + ActivityCalendar.hyyyy, button(add, R.id.dbtn2));
		click(add.findViewById(R.id.dbtn3));
		assertEquals("Added Reminder.", ShadowToast.getTextOfLatestToast());

		// after sunset on 30 Moharram 1446 (5 August 2024) it is 1 Safar, not "31 Moharram"
		menu(calendar, R.id.menu1);
		add = latestDialog();
		// 5 August 2024 is 30 Moharram 1446. After sunset it moves a day on, and because the month
		// has only 30 days the Hijri button reads 01/02/1446.
		pickDate(add.findViewById(R.id.dbtn1), true, "05", "08", "2024");
		assertEquals("05/08/2024", button(add, R.id.dbtn1));
		assertEquals("01/02/1446", button(add, R.id.dbtn2));
		add.dismiss();

		menu(calendar, R.id.menu1);
		add = latestDialog();
		type(add, R.id.det1, "Sara Ahmed");
		// Only the Hijri day is typed. The null month and year keep the shown month, and the
		// English button is filled from Hijri day 20.
		pickDate(add.findViewById(R.id.dbtn2), "20", null, null);
		assertEquals(english(calendar, day20), button(add, R.id.dbtn1));
		click(add.findViewById(R.id.dbtn3));

		// The test expects different colours on three days: day 10, the English date Yusuf Ali was
		// picked on; day 11, the Hijri date saved for him after sunset; and day 20, Sara's date.
		assertEquals(Color.YELLOW, colour(calendar, day10));
		assertEquals(Color.parseColor("#ff9933"), colour(calendar, day11));
		assertEquals(Color.parseColor("#66ffff"), colour(calendar, day20));
		assertEquals("BIRTHDAY REMINDERS(2)", text(calendar, R.id.tvState));
		ListView list = calendar.findViewById(R.id.list1);
		assertEquals("Yusuf Ali", ((ItemRecords2) list.getAdapter().getItem(0)).getName());
		assertEquals("Sara Ahmed", ((ItemRecords2) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void aBirthdayWithoutANameIsRefused() {
		ActivityCalendar calendar = launch();
		menu(calendar, R.id.menu1);
		Dialog add = latestDialog();
		click(add.findViewById(R.id.dbtn3));
		assertEquals("Failed to add reminder.", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isShowing());
		// A second DBAdapter opens the same database, so it sees whatever the activity wrote.
		DBAdapter db = new DBAdapter(calendar).open();
		assertEquals(0, db.selectAll1().getCount());
	}

	@Test
	public void longPressOpensTheAddDialogOnThatDay() {
		ActivityCalendar calendar = launch();
		int day = cell(calendar, 17);
		// A long press on a cell's lr11 opens the add dialog with both dates already set to that
		// day.
		cellView(calendar, day).findViewById(R.id.lr11).performLongClick();
		idle();
		Dialog add = latestDialog();
		assertTrue(add.isShowing());
		assertEquals("17/" + ActivityCalendar.hmm + "/" + ActivityCalendar.hyyyy, button(add, R.id.dbtn2));
		assertEquals(english(calendar, day), button(add, R.id.dbtn1));
	}

	@Test
	public void tappingAMarkedDayListsItsBirthdays() {
		ActivityCalendar calendar = launch();
		DBAdapter db = new DBAdapter(calendar).open();
		// English birthdays half a year away, so only their Hijri days fall in the shown month
		String away = String.format("%02d", (Integer.parseInt(ActivityCalendar.emm) + 5) % 12 + 1);
		db.insert1("Omar Farooq", "1980-" + away + "-01", "1400-" + ActivityCalendar.hmm + "-05", "1");
		db.insert1("Hafsa Noor", "1981-" + away + "-02", "1401-" + ActivityCalendar.hmm + "-06", "1");
		menu(calendar, R.id.menu2);

		View day5 = cellView(calendar, cell(calendar, 5)).findViewById(R.id.lr11);
		day5.performClick();
		idle();
		Dialog reminders = latestDialog();
		// Only Omar Farooq falls on Hijri day 5; Hafsa Noor is on day 6. So the count is 1.
		assertEquals("REMINDERS(1)", button(reminders, R.id.tvCount));
		ListView list = reminders.findViewById(R.id.list1);
		assertEquals("Omar Farooq", ((ItemRecords2) list.getAdapter().getItem(0)).getName());

		cellView(calendar, cell(calendar, 7)).findViewById(R.id.lr11).performClick();
		idle();
		// Day 7 has no birthday. Tapping it opens no new dialog, so the latest dialog is still the
		// one from day 5.
		assertEquals(reminders, latestDialog());
	}

	@Test
	public void contactFillsNameAndBirthdayInBothCalendars() {
		// The fake provider has to be registered before the pick, so that the contact lookup
		// reaches it.
		ContactsHost.install();
		ActivityCalendar calendar = launch();
		menu(calendar, R.id.menu1);
		Dialog add = latestDialog();
		ShadowActivity.IntentForResult pick = pickContact(calendar, add);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

		assertEquals("Amina Khan", button(add, R.id.det1));
		assertEquals("14/05/1990", button(add, R.id.dbtn1));
		// convert1 reads "yyyy-MM-dd HH:mm:ss" and returns a Hijri date in the same layout. It is
		// reordered here to the button's "dd/MM/yyyy".
		String hijri = calendar.convert1("1990-05-14 00:00:00");
		assertEquals(hijri.substring(8, 10) + "/" + hijri.substring(5, 7) + "/" + hijri.substring(0, 4), button(add, R.id.dbtn2));
	}
}
