package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the launcher does and drives it as a user would: menus, taps, dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void runTasksInline() {
		// The month's AsyncTask runs at once; its result still goes through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Launcher activity, then the ActivityCalendar it starts, with the month loaded. */
	protected ActivityCalendar launch() {
		Activity launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivityCalendar.class.getName(), next.getComponent().getClassName());
		return start(ActivityCalendar.class, next);
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/** Follows the activity the given one started last. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	/** The dialog opened last that is still showing. */
	protected static Dialog latestDialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Picks an entry of the list in the latest alert dialog, framework or support. */
	protected static void choose(int which) {
		Dialog dialog = latestDialog();
		ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
				: ((android.support.v7.app.AlertDialog) dialog).getListView();
		list.performItemClick(null, which, which);
		idle();
	}

	/** Presses a button (DialogInterface.BUTTON_...) of the latest alert dialog. */
	protected static void press(int whichButton) {
		Dialog dialog = latestDialog();
		click(dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(whichButton)
				: ((android.support.v7.app.AlertDialog) dialog).getButton(whichButton));
	}

	/** Opens a date picker, fills the given fields (null keeps one) and presses OK. */
	protected static void pickDate(View opener, String day, String month, String year) {
		pickDate(opener, false, day, month, year);
	}

	/** As above; afterSunset ticks the English picker's box that moves the Hijri date a day on. */
	protected static void pickDate(View opener, boolean afterSunset, String day, String month, String year) {
		click(opener);
		Dialog picker = latestDialog();
		android.widget.CheckBox box = picker.findViewById(R.id.chkTime);
		if (box.getVisibility() == View.VISIBLE) {
			box.setChecked(afterSunset);
		}
		String[] values = {day, month, year};
		int[] fields = {R.id.det1, R.id.det2, R.id.det3};
		for (int i = 0; i < 3; i++) {
			if (values[i] != null) {
				type(picker, fields[i], values[i]);
			}
		}
		click(picker.findViewById(R.id.dbtn1));
	}

	/** Taps the dialog's contact row and answers the pick with ContactsHost's contact. */
	protected static ShadowActivity.IntentForResult pickContact(Activity activity, Dialog dialog) {
		click(dialog.findViewById(R.id.dtr1));
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContactsHost.CONTACT));
		return pick;
	}

	protected static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
