/*
 * Tests the daily birthday check. Setup seeds four birthdays at offsets from today. Each test
 * saves Settings with the check time set to the current minute, then runs MyService from the
 * intent that Settings starts, and inspects notification id 1, the repeating alarm, or the screens
 * reached from the notification. MyService.flag is static and cleared before each test; the
 * assertions show that a check repeated on the same day posts nothing until the flag holds
 * yesterday. All dates come from Calendar.getInstance(), so the results follow the wall clock.
 */
package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import com.cyrofen.warasmubarak.adapters.ItemRecords2;
import com.cyrofen.warasmubarak.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServiceTest extends AppTestBase {

	ActivityCalendar calendar;
	DBAdapter db;

	/** English "yyyy-MM-dd" of today plus days. */
	static String english(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	String hijri(int days) {
		// convert1 is given the English date with " 00:00:00" appended, and only the first ten
		// characters of its result are kept.
		return calendar.convert1(english(days) + " 00:00:00").substring(0, 10);
	}

	@Before
	public void birthdaysAroundToday() throws InterruptedException {
		// The check posts only in the minute set in Settings, so the test starts early in a minute.
		while (Calendar.getInstance().get(Calendar.SECOND) > 45) {
			Thread.sleep(1000);
		}
		// The flag is static and would carry over between tests in one JVM; clearing it lets the
		// first check post.
		MyService.flag = "";
		calendar = launch();
		db = new DBAdapter(calendar).open();
		// Each row pairs one near date with a date 180 days away in the other calendar, so only
		// the near date can count. With the 7-day box cleared, two rows are counted: today's
		// English row and the hijri two-day row, as the tapping test lists them. With the box set,
		// three are counted.
		String farEnglish = english(180).substring(4), farHijri = hijri(180).substring(4);
		db.insert1("English today", "1990" + english(0).substring(4), "1400" + farHijri, "1");
		db.insert1("Hijri in two days", "1985" + farEnglish, "1405" + hijri(2).substring(4), "1");
		db.insert1("English in seven days", "1970" + english(7).substring(4), "1390" + farHijri, "1");
		db.insert1("English in five days", "1975" + english(5).substring(4), "1395" + farHijri, "1");
	}

	/** Opens Settings, sets the reminder time to this minute and the 7-day box, saves, runs the check. */
	void saveSettingsAndRunCheck(boolean weekBefore) {
		// Checks the Settings defaults: the 7-day box cbr1 is cleared, cbr2 is checked and the
		// hour is 8.
		menu(calendar, R.id.item4);
		ActivitySettings settings = follow(calendar, ActivitySettings.class);
		assertEquals("Settings", settings.getSupportActionBar().getTitle());
		assertTrue(!((CheckBox) settings.findViewById(R.id.cbr1)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.cbr2)).isChecked());
		TimePicker time = settings.findViewById(R.id.tp1);
		assertEquals(8, (int) time.getCurrentHour());
		Calendar now = Calendar.getInstance();
		// The check posts only in the saved minute, so the minute is set to now; the setup's wait
		// keeps now from rolling over first.
		time.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(now.get(Calendar.MINUTE));
		((CheckBox) settings.findViewById(R.id.cbr1)).setChecked(weekBefore);
		click(settings.findViewById(R.id.btn1));
		assertTrue(settings.isFinishing());
		Intent check = shadowOf(settings).getNextStartedService();
		assertEquals(MyService.class.getName(), check.getComponent().getClassName());
		// Robolectric only records started services, so the check runs by building MyService from
		// the recorded intent and calling startCommand by hand.
		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
	}

	/**
	 * Returns null when nothing with id 1 is posted, which the same-day case checks with
	 * assertNull.
	 */
	static Notification posted() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void settingsSetTheCheckTimeAndWindows() {
		saveSettingsAndRunCheck(true);
		Cursor row = db.selectByID2(1);
		row.moveToFirst();
		assertEquals("1", row.getString(row.getColumnIndex("cbr1")));
		String timing = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
		assertEquals(timing, row.getString(row.getColumnIndex("timing")));
		// Settings row 1 stores cbr1 as "1" and the time as HH:mm of now.
		assertEquals("0000000000000000", row.getString(row.getColumnIndex("unique_id")));

		assertEquals("Found 3 birthdays. Click to check.", posted().extras.getString(Notification.EXTRA_TEXT));
		AlarmManager alarms = (AlarmManager) calendar.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The repeating alarm fires in the saved minute and repeats once a day.
		assertEquals(timing, new SimpleDateFormat("HH:mm").format(alarm.getTriggerAtMs()));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// this minute has begun, so the next check is at its start tomorrow, not at once
		assertEquals(0, alarm.getTriggerAtMs() % 60000);
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
	}

	@Test
	public void theDailyAlarmRunsTheCheckAgain() {
		saveSettingsAndRunCheck(false);
		// Drains the services started earlier; the loop body is empty, so the next recorded start
		// is the one caused by the alarm.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// services started before the alarm
		}
		AlarmManager alarms = (AlarmManager) calendar.getSystemService(Context.ALARM_SERVICE);
		// Firing the alarm sends its PendingIntent, and idle runs what that queues, which must end
		// in a MyService start.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		idle();
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), check.getComponent().getClassName());

		// posted once a day: again in the same minute nothing, and the next day again
		NotificationManager manager = (NotificationManager) calendar.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first means posted() returns non-null only if this run posts.
		manager.cancelAll();
		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
		assertNull(posted());
		// Setting the flag to yesterday lets the next run post; with the 7-day box cleared it
		// counts two.
		MyService.flag = english(-1);
		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
		assertEquals("Found 2 birthdays. Click to check.", posted().extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void tappingTheNotificationListsTheCountedBirthdays() {
		saveSettingsAndRunCheck(false);
		Notification notification = posted();
		assertEquals("Found 2 birthdays. Click to check.", notification.extras.getString(Notification.EXTRA_TEXT));

		// The tap intent opens the calendar, which moves on to ActivityReminders2 listing only the
		// two counted rows, in setup order.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityCalendar opened = start(ActivityCalendar.class, tap);
		ActivityReminders2 counted = follow(opened, ActivityReminders2.class);
		ListView list = counted.findViewById(R.id.list1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("English today", ((ItemRecords2) list.getAdapter().getItem(0)).getName());
		assertEquals("Hijri in two days", ((ItemRecords2) list.getAdapter().getItem(1)).getName());
		assertEquals("REMINDERS(2)", text(counted, R.id.tvCount));
	}

	@Test
	public void notificationsScreenListsShowsAndDeletes() {
		db.insert3("Birthday", "Omar Farooq turns 40", "1");
		db.insert3("Birthday", "Hafsa Noor in 2 days", "1");
		menu(calendar, R.id.item2);
		ActivityController<ActivityNotifications> opened = Robolectric.buildActivity(ActivityNotifications.class, shadowOf(calendar).getNextStartedActivity()).setup();
		ActivityNotifications screen = opened.get();
		assertEquals("NOTIFICATIONS(2)", text(screen, R.id.tvCount));
		ListView list = screen.findViewById(R.id.list1);

		// Position 1 holds the first-inserted notification, so the list shows the newest first;
		// clicking a row shows its text in a dialog.
		list.getAdapter().getView(1, null, list).findViewById(R.id.lr1).performClick();
		idle();
		assertEquals("Omar Farooq turns 40", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The long press and confirm delete the newer row, leaving Omar's at position 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.lr1).performLongClick();
		idle();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("NOTIFICATIONS(1)", text(screen, R.id.tvCount));
		assertEquals("Omar Farooq turns 40", ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv2)).getText().toString());

		// a refresh after the screen is gone no longer reaches it
		opened.pause().stop().destroy();
		// The refresh action is sent after destroy, and idle delivers it; the test passes if
		// delivering it does not fail.
		calendar.sendBroadcast(new Intent("com.my.notification.refresh"));
		idle();
	}
}
