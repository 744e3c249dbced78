/*
 * Binds reminder records to list rows, showing each name with a Gregorian date reordered to
 * day-month-year and a Hijri date written in Arabic-Indic digits. The constructor keeps the
 * caller's list as the displayed list and copies its items into a second list, which filter()
 * rebuilds from. When show is 1, a long press on a row opens an Edit/Delete menu. Both actions
 * work on the record's id through the DBAdapter opened in the constructor, then send two refresh
 * broadcasts. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.cyrofen.warasmubarak.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrofen.warasmubarak.ActivityReminders;
import com.cyrofen.warasmubarak.R;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter21 extends BaseAdapter {
	Context context;
	/**
	 * Displayed list; it is the same object the caller passed in, not a copy, so filter() clearing
	 * and refilling it also changes the caller's list.
	 */
	ArrayList<ItemRecords2> list;
	/**
	 * Snapshot of the items present at construction; filter() always rebuilds from it, so items
	 * added to the caller's list later are dropped on the next filter call.
	 */
	private ArrayList<ItemRecords2> arraylist;
	/**
	 * Indexed by digit value: entry n is the Arabic-Indic numeral for n.
	 */
	String[] hijri_dates = {"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
	/**
	 * Only the value 1 makes getView attach the long-press menu.
	 */
	int show = 0;
	MyFunctions myFunctions;
	DBAdapter database;
	
	public ListAdapter21(Context context,ArrayList<ItemRecords2> list, int show) {
		this.context = context;
		this.list = list;
		this.show = show;
		arraylist = new ArrayList<ItemRecords2>();
        	arraylist.addAll(list);
		myFunctions = new MyFunctions(context);
		database = new DBAdapter(context);
		// The connection is opened once per adapter and reused by the delete and edit actions.
		database.open();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever filter() changes the list; the record's own
		// key is list.get(position).id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder from its tag, so every field set below must be set again on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_listrow, parent, false);
     
            holder = new ViewHolder();
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.lr1 = (LinearLayout) convertView.findViewById(R.id.lr1);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.btn1 = (Button) convertView.findViewById(R.id.btn1);
     
            convertView.setTag(holder);
        } else { 
            holder = (ViewHolder) convertView.getTag(); 
        }
     
        holder.img1.setImageResource(R.drawable.img_dalarm);
        holder.tv1.setText(list.get(position).name);
		
		// date1 needs at least ten characters with digits at indexes 0-3, 5-6 and 8-9, as in a
		// yyyy-mm-dd layout; indexes 4 and 7 are skipped, and a shorter string throws
		// StringIndexOutOfBoundsException.
		String date = list.get(position).date1;
        	String y1 = ""+date.charAt(0);
        	String y2 = ""+date.charAt(1);
        	String y3 = ""+date.charAt(2);
        	String y4 = ""+date.charAt(3);
        	String m1 = ""+date.charAt(5);
        	String m2 = ""+date.charAt(6);
        	String d1 = ""+date.charAt(8);
        	String d2 = ""+date.charAt(9);

		// date2 uses the same layout, and its digits are parsed below, so any non-digit at those
		// indexes makes Integer.parseInt throw NumberFormatException.
		date = list.get(position).date2;
        	String hy1 = ""+date.charAt(0);
        	String hy2 = ""+date.charAt(1);
        	String hy3 = ""+date.charAt(2);
        	String hy4 = ""+date.charAt(3);
        	String hm1 = ""+date.charAt(5);
        	String hm2 = ""+date.charAt(6);
        	String hd1 = ""+date.charAt(8);
        	String hd2 = ""+date.charAt(9);
		
		// show the Hijri date digits as Arabic-Indic numerals
		switch(Integer.parseInt(hy1)) {
			case 0: hy1 = hijri_dates[0]; break;
			case 1: hy1 = hijri_dates[1]; break;
			case 2: hy1 = hijri_dates[2]; break;
			case 3: hy1 = hijri_dates[3]; break;
			case 4: hy1 = hijri_dates[4]; break;
			case 5: hy1 = hijri_dates[5]; break;
			case 6: hy1 = hijri_dates[6]; break;
			case 7: hy1 = hijri_dates[7]; break;
			case 8: hy1 = hijri_dates[8]; break;
			case 9: hy1 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hy2)) {
			case 0: hy2 = hijri_dates[0]; break;
			case 1: hy2 = hijri_dates[1]; break;
			case 2: hy2 = hijri_dates[2]; break;
			case 3: hy2 = hijri_dates[3]; break;
			case 4: hy2 = hijri_dates[4]; break;
			case 5: hy2 = hijri_dates[5]; break;
			case 6: hy2 = hijri_dates[6]; break;
			case 7: hy2 = hijri_dates[7]; break;
			case 8: hy2 = hijri_dates[8]; break;
			case 9: hy2 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hy3)) {
			case 0: hy3 = hijri_dates[0]; break;
			case 1: hy3 = hijri_dates[1]; break;
			case 2: hy3 = hijri_dates[2]; break;
			case 3: hy3 = hijri_dates[3]; break;
			case 4: hy3 = hijri_dates[4]; break;
			case 5: hy3 = hijri_dates[5]; break;
			case 6: hy3 = hijri_dates[6]; break;
			case 7: hy3 = hijri_dates[7]; break;
			case 8: hy3 = hijri_dates[8]; break;
			case 9: hy3 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hy4)) {
			case 0: hy4 = hijri_dates[0]; break;
			case 1: hy4 = hijri_dates[1]; break;
			case 2: hy4 = hijri_dates[2]; break;
			case 3: hy4 = hijri_dates[3]; break;
			case 4: hy4 = hijri_dates[4]; break;
			case 5: hy4 = hijri_dates[5]; break;
			case 6: hy4 = hijri_dates[6]; break;
			case 7: hy4 = hijri_dates[7]; break;
			case 8: hy4 = hijri_dates[8]; break;
			case 9: hy4 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hm1)) {
			case 0: hm1 = hijri_dates[0]; break;
			case 1: hm1 = hijri_dates[1]; break;
			case 2: hm1 = hijri_dates[2]; break;
			case 3: hm1 = hijri_dates[3]; break;
			case 4: hm1 = hijri_dates[4]; break;
			case 5: hm1 = hijri_dates[5]; break;
			case 6: hm1 = hijri_dates[6]; break;
			case 7: hm1 = hijri_dates[7]; break;
			case 8: hm1 = hijri_dates[8]; break;
			case 9: hm1 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hm2)) {
			case 0: hm2 = hijri_dates[0]; break;
			case 1: hm2 = hijri_dates[1]; break;
			case 2: hm2 = hijri_dates[2]; break;
			case 3: hm2 = hijri_dates[3]; break;
			case 4: hm2 = hijri_dates[4]; break;
			case 5: hm2 = hijri_dates[5]; break;
			case 6: hm2 = hijri_dates[6]; break;
			case 7: hm2 = hijri_dates[7]; break;
			case 8: hm2 = hijri_dates[8]; break;
			case 9: hm2 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hd1)) {
			case 0: hd1 = hijri_dates[0]; break;
			case 1: hd1 = hijri_dates[1]; break;
			case 2: hd1 = hijri_dates[2]; break;
			case 3: hd1 = hijri_dates[3]; break;
			case 4: hd1 = hijri_dates[4]; break;
			case 5: hd1 = hijri_dates[5]; break;
			case 6: hd1 = hijri_dates[6]; break;
			case 7: hd1 = hijri_dates[7]; break;
			case 8: hd1 = hijri_dates[8]; break;
			case 9: hd1 = hijri_dates[9]; break;
		}
		switch(Integer.parseInt(hd2)) {
			case 0: hd2 = hijri_dates[0]; break;
			case 1: hd2 = hijri_dates[1]; break;
			case 2: hd2 = hijri_dates[2]; break;
			case 3: hd2 = hijri_dates[3]; break;
			case 4: hd2 = hijri_dates[4]; break;
			case 5: hd2 = hijri_dates[5]; break;
			case 6: hd2 = hijri_dates[6]; break;
			case 7: hd2 = hijri_dates[7]; break;
			case 8: hd2 = hijri_dates[8]; break;
			case 9: hd2 = hijri_dates[9]; break;
		}
		
		// The Gregorian part is reordered to day-month-year while the Hijri part keeps
		// year-month-day, so digits yyyy, mm, dd in date1 display as dd-mm-yyyy.
		String str = (d1+d2)+"-"+(m1+m2)+"-"+(y1+y2+y3+y4);
		String hstr = (hy1+hy2+hy3+hy4)+"-"+(hm1+hm2)+"-"+(hd1+hd2);
        holder.tv2.setText(str+" ("+hstr+") ");
		// The button is hidden on every bind, so its empty click listener cannot be reached by a
		// tap.
		holder.btn1.setVisibility(View.GONE);

        	holder.btn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
               
			}
        	});
		
		// Short taps on the row do nothing.
		holder.lr1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}});
		// The listener captures this bind's position and is attached again on every bind, so a
		// recycled row acts on the item it currently shows.
		if(show == 1) {
			holder.lr1.setOnLongClickListener(new View.OnLongClickListener() {		
				@Override
				public boolean onLongClick(View v) {
					final CharSequence[] items = {"Edit", "Delete"};
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Select");
					builder.setItems(items, new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int item) {
						// Menu index 0 is Edit and 1 is Delete, matching the order of items.
						if(item == 0) {
						   editReminder(position);
						}
						if(item == 1) {
						    // Any exception while building or showing the confirmation is
						    // swallowed, so the menu just closes.
						    try{
							AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
							builder3.setTitle("Confirm");
							builder3.setMessage("Do you really want to delete this reminder?");
							builder3.setNegativeButton("No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder3.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletes by record id, then asks listeners to refresh; this
									// adapter's own list is not changed here.
									database.deleteByID1(list.get(position).id);
									Intent i = new Intent();
									i.setAction("com.my.reminder.refresh");
									context.sendBroadcast(i);

									String timestamp = myFunctions.getTimestamp()+"";
									// Keeps the first ten characters of the timestamp's string
									// form and appends a midnight time; a string shorter than ten
									// characters throws StringIndexOutOfBoundsException.
									String retimestamp = timestamp.substring(0,10)+" 00:00:00";
									Intent it = new Intent();
									it.setAction("com.my.calendar.crefresh");
									it.putExtra("retimestamp", retimestamp);
									context.sendBroadcast(it);
								}
							});
							AlertDialog alert3 = builder3.create();
							alert3.show();
						    }catch(Exception e){}
						}
					    }
					});
					builder.show();

				// Returning true consumes the long press, so no regular click follows it.
				return true;
			}});
		}	
        return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
        TextView tv1;
		TextView tv2;
		Button btn1;
		ImageView img1;
		LinearLayout lr1;
    }

	/**
	 * Reloads the record by id instead of using the list item, then opens the edit dialog with the
	 * stored values.
	 */
	private void editReminder(int position) {
		Cursor cursor = database.selectByID1(list.get(position).id);
		cursor.moveToFirst();
		String date1 = null;
		String date2 = null;
		String reminder = null;
		// Each row overwrites the three values, so if the query returns several rows the last one
		// wins; with no rows they stay null and are passed on as null.
		while (!cursor.isAfterLast()) {
            		reminder = cursor.getString(cursor.getColumnIndex("name"));
			date1 = cursor.getString(cursor.getColumnIndex("date1"));
			date2 = cursor.getString(cursor.getColumnIndex("date2"));
			cursor.moveToNext();
		}
		cursor.close();

		ActivityReminders activityreminders = new ActivityReminders();
		activityreminders.showAddDialog(date1,date2,reminder,context,list.get(position).id);

		// Both broadcasts are sent as soon as showAddDialog returns, not from the dialog itself.
		Intent i = new Intent();
		i.setAction("com.my.reminder.refresh");
		context.sendBroadcast(i);

		String timestamp = myFunctions.getTimestamp()+"";
		String retimestamp = timestamp.substring(0,10)+" 00:00:00";
		Intent it = new Intent();
		it.setAction("com.my.calendar.crefresh");
		it.putExtra("retimestamp", retimestamp);
		context.sendBroadcast(it);
	}

	public void filter(String charText) {
		// Lowercasing both sides with the default locale keeps the match case-insensitive.
		charText = charText.toLowerCase(Locale.getDefault());	
		list.clear();
		// An empty query restores every snapshot item.
		if (charText.length() == 0) {
		    	list.addAll(arraylist);
        	}else{
		   	for (ItemRecords2 wp : arraylist) {
			    	String str = wp.getName();
			    	String[] parts = str.toLowerCase(Locale.getDefault()).split(" ");

				// An item matches when any space-separated word of its name starts with the query,
				// and break adds it only once; for example, the query "mo" matches the name "Good
				// Morning" through its second word.
				for (int i=0; i < parts.length; i++) {
					if(parts[i].startsWith(charText)) {
						list.add(wp);
						break;
					}
				}	
		   	}
		}
		// Makes the ListView rebind its rows from the changed list.
		notifyDataSetChanged();
  	}
}
