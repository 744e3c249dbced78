/*
 * Lists stored notification records and keeps that list current while the screen is open. init
 * cancels the status-bar notification with id 0, opens the database, sets up the action bar,
 * registers a receiver for the com.my.notification.refresh action and then calls refresh once.
 * refresh reads every row returned by selectAll3 into four parallel string lists and joins them
 * index by index into ItemRecords3 objects. It then sets a new ListAdapter3 and updates the count
 * label. Each later broadcast on that action runs refresh again, and onDestroy unregisters the
 * receiver before it closes the database that refresh reads.
 */
package com.cyrofen.warasmubarak;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrofen.warasmubarak.adapters.ItemRecords3;
import com.cyrofen.warasmubarak.adapters.ListAdapter3;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.util.ArrayList;

public class ActivityNotifications extends AppCompatActivity
{
	/* ACTIVITY VARIABLES */
	ListView list;
	TextView tvCount;
	Context context;
	Activity activity;	
	ProgressDialog pd;	
	MyFunctions mf;		
	DBAdapter db;
	
	/* ARRAYS */
	ArrayList<String>a_id=new ArrayList<String>();
	ArrayList<String>a_title=new ArrayList<String>();
	ArrayList<String>a_details=new ArrayList<String>();
	ArrayList<String>a_status=new ArrayList<String>();
	ArrayList<ItemRecords3>a_items;
	
	/* RECEIVERS */
	private BroadcastReceiver refresh = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			refresh();
		}
	};
	
	@Override
    protected void onPause() 
	{	
        super.onPause();
    }

    @Override
    protected void onResume() 
	{
        super.onResume();
    }

    @Override
    protected void onDestroy() 
	{
        super.onDestroy();
		// This unregister pairs with the register call in init. It runs before db.close, so no
		// broadcast can start a refresh against a closed database.
		unregisterReceiver(refresh);
		db.close();
    }

    @Override
    public void onBackPressed() 
	{
        super.onBackPressed();
		finish();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reminders);
		
		init();
    }

	private void init()
	{
		context=this;
		activity=this;
		
		NotificationManager mynm=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the posted notification whose id is 0, so opening this screen clears it from the
		// status bar.
		mynm.cancel(0);
		
		mf=new MyFunctions(context);
		db=new DBAdapter(context);
		db.open();
		
		pd=new ProgressDialog(this);
		pd.setMessage("Please wait while loading...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		
		/* ACTION BAR */
		ActionBar actionbar=getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
      	actionbar.setTitle("Notifications");
		
		/* ACTIVITY VARIABLES */
		
		tvCount=(TextView)activity.findViewById(R.id.tvCount);
		tvCount.setText("NOTIFICATIONS(0)");		
		list=(ListView)activity.findViewById(R.id.list1);		
		a_items=new ArrayList<ItemRecords3>();		
			
		// The receiver is registered before the first refresh, so any broadcast sent from this
		// point on triggers a reload.
		registerReceiver(refresh, new IntentFilter("com.my.notification.refresh"));

		refresh();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
			finish();		
			return(true);
		}		
		return(super.onOptionsItemSelected(item));
	}
	
	public void refresh()
	{
		// All five lists are cleared first so that each refresh replaces the earlier rows instead
		// of adding to them. With two rows before and three now, the list ends with three items,
		// not five.
		a_id.clear();
		a_title.clear();
		a_details.clear();
		a_status.clear();
		a_items.clear();

		/* SELECT RECORDS FROM DATABASE */
		Cursor cur=db.selectAll3();
		// The loop starts at moveToFirst and stops at isAfterLast, so an empty cursor skips the
		// body.
		for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext())
		{
			String id=cur.getString(cur.getColumnIndex("id"));
			String title=cur.getString(cur.getColumnIndex("title"));
			String details=cur.getString(cur.getColumnIndex("details"));
			String status=cur.getString(cur.getColumnIndex("status"));

			/* INDIVIDUAL ARRAYS */
			a_id.add(id);
			a_title.add(title);
			a_details.add(details);
			a_status.add(status);
		}

		/* ADD TO ARRAY LIST */
		for(int i=0;i<a_title.size();i++)
		{
			a_items.add(new ItemRecords3(
			a_id.get(i),
			a_title.get(i),
			a_details.get(i),
			a_status.get(i)
			));
		}

		/* LISTVIEW ADAPTER */
		list.setAdapter(new ListAdapter3(activity,a_items));

		/* EMPTY */
		if(cur.getCount()==0)
		mf.showToast("No Notifications Found.");
		cur.close();
		
		/* LIST SIZE */
		tvCount.setText("NOTIFICATIONS("+list.getCount()+")");
		
	}

}
