/*
 * Exercises the birthday Reminders screen under Robolectric: each test seeds three birthdays
 * through DBAdapter on the launched calendar, opens Reminders from the calendar menu, then drives
 * its list, search box, add and edit dialogs, delete confirmation and contact picking. The static
 * helpers read the screen's ListView through its adapter and build row views with getView, so
 * assertions see the text each row would show. openReminders sets the calendar field, and later
 * steps that go back to the calendar's own menu rely on it, so every test calls openReminders
 * first.
 */
package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrofen.warasmubarak.adapters.ItemRecords2;
import com.cyrofen.warasmubarak.database.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RemindersTest extends AppTestBase {

	/**
	 * Set by openReminders and used after Reminders is on top, to reopen the calendar's menus and
	 * read its counts.
	 */
	ActivityCalendar calendar;

	/** The calendar with three stored birthdays, then its Reminders screen. */
	ActivityReminders openReminders() {
		calendar = launch();
		// The rows go in before the menu opens Reminders, so the screen's first load sees all
		// three; the later name assertions rely on these dates.
		DBAdapter db = new DBAdapter(calendar).open();
		db.insert1("Omar Farooq", "1980-01-01", "1400-02-14", "1");
		db.insert1("Hafsa Noor", "1981-02-02", "1401-03-27", "1");
		db.insert1("Ali Hasan Omari", "1990-05-14", "1410-10-19", "1");
		menu(calendar, R.id.item1);
		return follow(calendar, ActivityReminders.class);
	}

	static ListView list(Activity screen) {
		return screen.findViewById(R.id.list1);
	}

	/**
	 * A null convertView makes the adapter build a fresh row on each call, so clicks land on a
	 * view made from the adapter's current data rather than a recycled one.
	 */
	static View row(Activity screen, int position) {
		ListView list = list(screen);
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(Activity screen, int position, int id) {
		return ((TextView) row(screen, position).findViewById(id)).getText().toString();
	}

	/**
	 * Appends each item's getName followed by ";", so an empty list gives "" and three items end
	 * in a trailing ";". The adapter is fetched again on every pass, so a filter set between calls
	 * is seen.
	 */
	static String names(Activity screen) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list(screen).getAdapter().getCount(); i++) {
			out.append(((ItemRecords2) list(screen).getAdapter().getItem(i)).getName()).append(";");
		}
		return out.toString();
	}

	@Test
	public void listsEveryBirthdayAndFiltersByWordStart() {
		ActivityReminders reminders = openReminders();
		assertEquals("Reminders", reminders.getSupportActionBar().getTitle());
		assertEquals("REMINDERS(3)", text(reminders, R.id.tvCount));
		assertEquals("Omar Farooq;Hafsa Noor;Ali Hasan Omari;", names(reminders));
		// The second line pairs the English date turned to dd-MM-yyyy with the stored hijri date
		// in Arabic-Indic digits in parentheses, ending in a space: "1980-01-01" and "1400-02-14"
		// become "01-01-1980 (١٤٠٠-٠٢-١٤) ".
		assertEquals("01-01-1980 (١٤٠٠-٠٢-١٤) ", rowText(reminders, 0, R.id.tv2));

		((TextView) reminders.findViewById(R.id.inputSearch)).setText("OM");
		// The match is on the start of any word, ignoring case: "OM" starts "Omar" and "Omari".
		// "ar" appears only inside "Omar" and "Farooq", so the next filter empties the list, and
		// clearing the text brings back all three.
		assertEquals("Omar Farooq;Ali Hasan Omari;", names(reminders));
		((TextView) reminders.findViewById(R.id.inputSearch)).setText("ar");
		assertEquals("", names(reminders));
		((TextView) reminders.findViewById(R.id.inputSearch)).setText("");
		assertEquals(3, list(reminders).getAdapter().getCount());

		// opened again before the screen left behind is destroyed: the new one keeps its database
		menu(calendar, R.id.item1);
		// Two Reminders screens are built from the same intent, and the older one is destroyed
		// after the newer one starts. refresh on the newer one must still count three rows, so
		// destroying one screen must not close the database the other reads.
		Intent open = shadowOf(calendar).getNextStartedActivity();
		ActivityController<ActivityReminders> old = Robolectric.buildActivity(ActivityReminders.class, open).setup();
		ActivityReminders again = start(ActivityReminders.class, open);
		old.pause().stop().destroy();
		again.refresh();
		assertEquals("REMINDERS(3)", text(again, R.id.tvCount));
	}

	@Test
	public void addsABirthdayFromTheRemindersScreen() {
		ActivityReminders reminders = openReminders();
		menu(reminders, R.id.menu1);
		Dialog add = latestDialog();
		type(add, R.id.det1, "Zainab Rauf");
		// Only the hijri date 01/09/1445 is picked, and the English date 10-03-2024 is derived
		// from it. The new row sits at position 3, after the three seeded rows.
		pickDate(add.findViewById(R.id.dbtn2), "01", "09", "1445");
		click(add.findViewById(R.id.dbtn3));

		assertEquals("Added Reminder.", ShadowToast.getTextOfLatestToast());
		assertEquals("REMINDERS(4)", text(reminders, R.id.tvCount));
		assertEquals("Zainab Rauf", rowText(reminders, 3, R.id.tv1));
		assertEquals("10-03-2024 (١٤٤٥-٠٩-٠١) ", rowText(reminders, 3, R.id.tv2));

		// after sunset on 29 Shabaan 1445 (9 March 2024) it is 1 Ramadaan, not "30 Shabaan"
		menu(reminders, R.id.menu1);
		add = latestDialog();
		type(add, R.id.det1, "Maryam Rauf");
		// The list runs in English-date order, as the positions here show: Maryam on 9 March 2024
		// lands at position 3, ahead of Zainab on 10 March. The flag set here gives that day the
		// next day's hijri date.
		pickDate(add.findViewById(R.id.dbtn1), true, "09", "03", "2024");
		click(add.findViewById(R.id.dbtn3));
		assertEquals("Maryam Rauf", rowText(reminders, 3, R.id.tv1));
		assertEquals("09-03-2024 (١٤٤٥-٠٩-٠١) ", rowText(reminders, 3, R.id.tv2));
	}

	@Test
	public void editsABirthday() {
		ActivityReminders reminders = openReminders();
		// In the long-press menu, option 0 leads to the edit dialog; in the delete test, option 1
		// leads to a delete confirmation.
		row(reminders, 1).findViewById(R.id.lr1).performLongClick();
		idle();
		choose(0);
		Dialog edit = latestDialog();
		assertEquals("Hafsa Noor", ((TextView) edit.findViewById(R.id.det1)).getText().toString());
		type(edit, R.id.det1, "Hafsa Noor Baig");
		// Only the English date changes. Its hijri date 1445-09-01 is derived, and the 2024 date
		// moves Hafsa behind the 1990 row to position 2.
		pickDate(edit.findViewById(R.id.dbtn1), "10", "03", "2024");
		click(edit.findViewById(R.id.dbtn3));

		assertEquals("Updated Reminder.", ShadowToast.getTextOfLatestToast());
		assertEquals("REMINDERS(3)", text(reminders, R.id.tvCount));
		assertEquals("Omar Farooq;Ali Hasan Omari;Hafsa Noor Baig;", names(reminders));
		assertEquals("10-03-2024 (١٤٤٥-٠٩-٠١) ", rowText(reminders, 2, R.id.tv2));

		row(reminders, 2).findViewById(R.id.lr1).performLongClick();
		idle();
		choose(0);
		edit = latestDialog();
		// The same day picked with the after-sunset flag keeps 09-03-2024 but stores the next
		// day's hijri date.
		pickDate(edit.findViewById(R.id.dbtn1), true, "09", "03", "2024");
		click(edit.findViewById(R.id.dbtn3));
		assertEquals("09-03-2024 (١٤٤٥-٠٩-٠١) ", rowText(reminders, 2, R.id.tv2));
	}

	@Test
	public void deletesABirthdayFromTheScreenAndTheCalendar() {
		ActivityReminders reminders = openReminders();
		// The calendar's birthday count is read before and after a row whose hijri month is
		// ActivityCalendar.hmm. replaceAll("\\D", "") keeps only the digits of the count, and
		// reopening menu2 makes the calendar show it again one higher.
		menu(calendar, R.id.menu2);
		String before = text(calendar, R.id.tvState);
		DBAdapter db = new DBAdapter(calendar).open();
		db.insert1("Bilal Shah", "1970-07-07", "1390-" + ActivityCalendar.hmm + "-03", "1");
		menu(calendar, R.id.menu2);
		assertEquals("BIRTHDAY REMINDERS(" + (Integer.parseInt(before.replaceAll("\\D", "")) + 1) + ")", text(calendar, R.id.tvState));
		// The insert went around the screen, so the screen must reload before Bilal, with the
		// earliest English date, shows at position 0.
		reminders.refresh();
		assertEquals("Bilal Shah", rowText(reminders, 0, R.id.tv1));

		row(reminders, 0).findViewById(R.id.lr1).performLongClick();
		idle();
		choose(1);
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("REMINDERS(3)", text(reminders, R.id.tvCount));
		assertEquals("Omar Farooq;Hafsa Noor;Ali Hasan Omari;", names(reminders));
		// The calendar's count drops back without menu2 being reopened, so a delete from Reminders
		// also reaches the calendar screen.
		assertEquals(before, text(calendar, R.id.tvState));
	}

	@Test
	public void contactFillsTheAddAndEditDialogs() {
		// Installed before any screen opens, so the contact pick below has a contact to return.
		ContactsHost.install();
		ActivityReminders reminders = openReminders();
		menu(reminders, R.id.menu1);
		Dialog add = latestDialog();
		String english = ((TextView) add.findViewById(R.id.dbtn1)).getText().toString();
		// From the add dialog the pick uses request code 1 and fills only the name; the English
		// date button keeps its earlier text.
		ShadowActivity.IntentForResult pick = pickContact(reminders, add);
		assertEquals(1, pick.requestCode);
		assertEquals("Amina Khan", ((TextView) add.findViewById(R.id.det1)).getText().toString());
		assertEquals(english, ((TextView) add.findViewById(R.id.dbtn1)).getText().toString());
		add.dismiss();

		row(reminders, 0).findViewById(R.id.lr1).performLongClick();
		idle();
		choose(0);
		Dialog edit = latestDialog();
		// From the edit dialog the pick uses request code 3. The name becomes the contact's, and
		// the date buttons read dd/MM/yyyy rather than the list's dd-MM-yyyy.
		pick = pickContact(reminders, edit);
		assertEquals(3, pick.requestCode);
		assertEquals("Amina Khan", ((TextView) edit.findViewById(R.id.det1)).getText().toString());
		assertEquals("14/05/1990", ((TextView) edit.findViewById(R.id.dbtn1)).getText().toString());
		assertEquals("19/10/1410", ((TextView) edit.findViewById(R.id.dbtn2)).getText().toString());
	}
}
