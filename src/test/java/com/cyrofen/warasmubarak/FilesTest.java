/*
 * Tests backup, restore, Excel export and import through the calendar's menus, using Robolectric's
 * external storage marked as mounted. Each test launches the calendar and stores two birthdays.
 * Files are written under the "Waras Mubarak" folder. browse runs a menu entry to the point where
 * it starts FileBrowserActivity, starts that activity from the same intent and taps entries by
 * name. It then hands the browser's result code and intent back to the calendar with
 * receiveResult, because Robolectric does not pass results between activities built separately.
 */
package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrofen.warasmubarak.database.DBAdapter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FilesTest extends AppTestBase {

	ActivityCalendar calendar;
	DBAdapter db;
	File folder;

	@Before
	public void storedBirthdays() {
		// The storage state is set before launch, so the app sees mounted storage when it writes
		// files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		calendar = launch();
		folder = new File(Environment.getExternalStorageDirectory(), "Waras Mubarak");
		db = new DBAdapter(calendar).open();
		db.insert1("Omar Farooq", "1980-01-01", "1400-02-14", "1");
		// The tests later delete these two rows by ids "1" and "2".
		db.insert1("Hafsa Noor", "1981-02-02", "1401-03-27", "1");
	}

	/** Runs the menu entry, lets the file browser show the folder, and taps the named entries (null: Back). */
	FileBrowserActivity browse(int item, int entry, String... names) {
		menu(calendar, item);
		choose(entry);
		ShadowActivity.IntentForResult pick = shadowOf(calendar).getNextStartedActivityForResult();
		// The pick intent is reused unchanged to start the browser, so the browser receives the
		// directoryPath extra the app put in it.
		assertEquals("com.cyrofen.warasmubarak.SELECT_FILE_ACTION", pick.intent.getAction());
		FileBrowserActivity browser = start(FileBrowserActivity.class, pick.intent);
		for (String name : names) {
			if (name == null) {
				// null stands for Back and ends the taps. The browser never calls setResult, so
				// its result code stays RESULT_CANCELED.
				browser.onBackPressed();
				break;
			}
			ListView list = browser.findViewById(R.id.list1);
			int position = 0;
			// Compares the adapter's display names, so folders must be given with their trailing
			// "/".
			while (!list.getAdapter().getItem(position).equals(name)) {
				position++;
			}
			list.performItemClick(null, position, position);
			idle();
		}
		shadowOf(calendar).receiveResult(pick.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		idle();
		return browser;
	}

	int rows() {
		return db.selectAll1().getCount();
	}

	@Test
	public void backsUpAndRestoresTheDatabase() {
		menu(calendar, R.id.item3);
		choose(0);
		assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		File backup = new File(folder, "warasmubarak.db");
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Reads the backup copy directly with SQLiteDatabase, independently of DBAdapter. Ordering
		// by name puts Hafsa Noor first.
		Cursor names = copy.rawQuery("select name from reminders order by name", null);
		assertEquals(2, names.getCount());
		names.moveToFirst();
		assertEquals("Hafsa Noor", names.getString(0));
		copy.close();

		db.deleteByID1("1");
		db.deleteByID1("2");
		browse(R.id.item3, 1, "warasmubarak.db");
		assertEquals("Database Restore Successful.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A new adapter is opened, because the restore has replaced the database file.
		DBAdapter reopened = new DBAdapter(calendar).open();
		assertEquals(2, reopened.selectAll1().getCount());
	}

	@Test
	public void restoreRefusesOtherFilesAndAnEmptyPick() throws Exception {
		folder.mkdirs();
		new File(folder, "notes.db").createNewFile();
		FileBrowserActivity browser = browse(R.id.item3, 1, "notes.db");
		// The browser opens in the app's folder, and the picked notes.db is rejected by name.
		assertEquals(folder.getPath(), new File(((TextView) browser.findViewById(R.id.tvCount)).getText().toString()).getPath());
		assertEquals("Invalid database file!", ShadowToast.getTextOfLatestToast());

		// The cast turns the argument into a one-element array containing null rather than a null
		// array, so browse presses Back.
		browser = browse(R.id.item3, 1, (String) null);
		assertTrue(browser.isFinishing());
		assertEquals("No file selected!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows());
	}

	@Test
	public void exportsToExcelAndOffersToMailIt() throws Exception {
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
		shadowOf(calendar.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
		mailto.addCategory(Intent.CATEGORY_DEFAULT);
		mailto.addDataScheme("mailto");
		shadowOf(calendar.getPackageManager()).addIntentFilterForActivity(mail, mailto);

		menu(calendar, R.id.item6);
		choose(0);
		File sheetFile = new File(folder, "reminders.xls");
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(sheetFile))) {
			Sheet sheet = book.getSheetAt(0);
			// getLastRowNum is zero-based, so a header row plus two data rows gives 2.
			assertEquals(2, sheet.getLastRowNum());
			assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Hijri Date", sheet.getRow(0).getCell(2).getStringCellValue());
			assertEquals("Hafsa Noor", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals("1981-02-02", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals("1400-02-14", sheet.getRow(2).getCell(2).getStringCellValue());
		}

		assertEquals("Email File", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent email = shadowOf(calendar).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals(sheetFile.getPath(), ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void importsBirthdaysFromAPickedSheet() throws Exception {
		folder.mkdirs();
		menu(calendar, R.id.item3);
		// Entry 2 of this menu writes reminders.xls into the folder. The next lines copy that file
		// into Download/old, once under its own name and once as birthdays.xls.
		choose(2);
		File old = new File(Environment.getExternalStorageDirectory(), "Download/old");
		old.mkdirs();
		Files.copy(new File(folder, "reminders.xls").toPath(), new File(old, "reminders.xls").toPath());
		Files.copy(new File(folder, "reminders.xls").toPath(), new File(old, "birthdays.xls").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// After this deletion only Hafsa Noor remains, so the rejected pick keeps the count at 1.
		db.deleteByID1("1");

		browse(R.id.item6, 1, "old/", "birthdays.xls");
		assertEquals("Invalid database file!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows());

		// Importing the sheet adds both of its rows to the remaining one, giving 3. The imported
		// Omar row is then read back by id "4".
		browse(R.id.item3, 3, "old/", "reminders.xls");
		assertEquals(3, rows());
		Cursor imported = db.selectByID1("4");
		imported.moveToFirst();
		assertEquals("Omar Farooq", imported.getString(imported.getColumnIndex("name")));
		assertEquals("1400-02-14", imported.getString(imported.getColumnIndex("date2")));
		// The import reads the sheet and leaves the picked file in place.
		assertTrue(new File(old, "reminders.xls").exists());
	}
}
