/*
 * Shows and saves the reminder settings kept in row 1 of the users table. onCreate opens the
 * DBAdapter, reads row 1 into three checkboxes and a 24-hour TimePicker, and keeps unique_id,
 * push_id and status aside. The save button writes all seven values back to row 1 in one update,
 * so these hidden columns keep the values read at load. It then starts MyService so the alarm
 * follows the new time, and closes the screen. The database opened in onCreate stays open until
 * onDestroy closes it.
 */
package com.cyrofen.warasmubarak;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.util.Locale;

/**
 * Reminder settings kept in users row 1: cbr1 (7 days before), cbr2 (2 days before), cbr3 (same
 * day) as "1"/"0", and timing as "HH:mm", the time MyService posts its notification.
 */
public class ActivitySettings extends AppCompatActivity
{
	CheckBox cbr1,cbr2,cbr3;
	TimePicker tp1;
	MyFunctions mf;
	DBAdapter db;
	/**
	 * These three columns are not shown on this screen. They are read from row 1 only so that
	 * updateByID21 can write them back unchanged. If row 1 is missing, these defaults are what
	 * gets saved.
	 */
	String unique_id="",push_id="",status="0";

    @Override
    protected void onDestroy() 
	{
        super.onDestroy();
		// Closes the connection opened in onCreate, so the cursor and the save handler can use db
		// for the whole life of the screen.
		db.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);

		mf=new MyFunctions(this);
		db=new DBAdapter(this);
		db.open();

		ActionBar actionbar=getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
      	actionbar.setTitle("Settings");

		cbr1=(CheckBox)findViewById(R.id.cbr1);
		cbr2=(CheckBox)findViewById(R.id.cbr2);
		cbr3=(CheckBox)findViewById(R.id.cbr3);
		tp1=(TimePicker)findViewById(R.id.tp1);
		// The 24-hour view matches the "HH:mm" form stored in timing, which runs from 00:00 to
		// 23:59.
		tp1.setIs24HourView(true);

		// Row 1 is created by ActivityCalendar.onCreate before any menu can open this screen.
		Cursor c=db.selectByID2(1);
		if(c.moveToFirst())
		{
			cbr1.setChecked(c.getString(c.getColumnIndex(db.cbr1)).equals("1"));
			cbr2.setChecked(c.getString(c.getColumnIndex(db.cbr2)).equals("1"));
			cbr3.setChecked(c.getString(c.getColumnIndex(db.cbr3)).equals("1"));
			// Takes timing such as "07:30", splits it into ["07", "30"], and parseInt turns these
			// into hour 7 and minute 30. A value without a colon would have no timing[1].
			String[] timing=c.getString(c.getColumnIndex(db.timing)).split(":");
			tp1.setCurrentHour(Integer.parseInt(timing[0]));
			tp1.setCurrentMinute(Integer.parseInt(timing[1]));
			unique_id=c.getString(c.getColumnIndex(db.unique_id));
			push_id=c.getString(c.getColumnIndex(db.push_id));
			status=c.getString(c.getColumnIndex(db.status));
		}
		c.close();

		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String timing=String.format(Locale.US,"%02d:%02d",tp1.getCurrentHour(),tp1.getCurrentMinute());
				db.updateByID21(1,cbr1.isChecked()?"1":"0",cbr2.isChecked()?"1":"0",cbr3.isChecked()?"1":"0",timing,unique_id,push_id,status);
				mf.showToast("Settings saved.");
				// Re-arms the daily alarm at the new time.
				startService(new Intent(ActivitySettings.this,MyService.class));
				finish();
			}
		});
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			finish();		
			return(true);
		}		
		return(super.onOptionsItemSelected(item));
	}
}
