package com.cyrofen.warasmubarak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry: ActivityCalendar needs a started_from extra, which the home screen's intent
 * does not carry.
 */
public class ActivityLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ActivityCalendar.class).putExtra("started_from", "launcher"));
		finish();
	}
}
