/*
 * Shows a list of records with a title, details and id in list rows. Tapping a row opens a dialog
 * with its title and details. Long-pressing asks for confirmation, then deletes the matching row
 * from the notifications table through DBAdapter.deleteByID3 and sends a
 * "com.my.notification.refresh" broadcast. The adapter opens its own database connection in the
 * constructor and keeps it. Its list is never changed here, so a deleted row stays visible until
 * the list is rebuilt elsewhere.
 */
package com.cyrofen.warasmubarak.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrofen.warasmubarak.R;
import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

import java.util.ArrayList;

public class ListAdapter3 extends BaseAdapter {

	Context c;
	/**
	 * Stored by reference, not copied, so getCount and getView always reflect the caller's current
	 * contents of this list.
	 */
	ArrayList<ItemRecords3> list;
	
	DBAdapter db;
	MyFunctions mf;

	public ListAdapter3(Context c,ArrayList<ItemRecords3> list) 
	{
		this.c = c;
		this.list=list;
		
		mf=new MyFunctions(c);
		// Opened once here and kept open, because the long-press delete uses it long after
		// construction.
		db=new DBAdapter(c);
		db.open();
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		// The position doubles as the id, so an item's id changes whenever rows before it are
		// added or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Child views are inflated and looked up only for a new row; a recycled row carries its
		// ViewHolder in the tag, which avoids findViewById on every scroll.
		if (convertView == null) {
			
			LayoutInflater inflater=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.layout_listrown, parent,false);

			viewHolder = new ViewHolder();

			viewHolder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
			viewHolder.lr1=(LinearLayout)convertView.findViewById(R.id.lr1);
			viewHolder.img1 = (ImageView)convertView.findViewById(R.id.img1);
			viewHolder.btn1 = (Button)convertView.findViewById(R.id.btn1);
			

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.img1.setImageResource(R.drawable.img_dalarm);
		viewHolder.tv1.setText(list.get(position).title);
		viewHolder.tv2.setText(list.get(position).details);
		viewHolder.btn1.setVisibility(View.GONE);
		viewHolder.btn1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				
			}});
		
		// Listeners are reattached on every bind so that a recycled view doesn't keep a listener
		// that captured the position it showed before; position is final so these anonymous
		// classes can capture it.
		viewHolder.lr1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				try
				{
				AlertDialog.Builder adb=new AlertDialog.Builder(c);
				adb.setTitle(list.get(position).title);
				adb.setMessage(list.get(position).details);

				adb.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {

	                    	
	                    }});
				
				adb.create().show();
				}
				catch(Exception e)
				{}
				
			}});
		
		viewHolder.lr1.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v) {
				
				try
				{
				AlertDialog.Builder adb=new AlertDialog.Builder(c);
				adb.setTitle("Confirm");
				adb.setMessage("Do you really want to delete this notification?");

				adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {

	                    	
	                    }});
				
				adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {

	                    	// Deletes by the record's database id, not by list position, and the
	                    	// adapter's list still holds the row afterwards.
	                    	db.deleteByID3(list.get(position).id);
	                    	
	                    	Intent i = new Intent();
	            			// The refresh only happens if a receiver is registered for exactly
	            			// this action string.
	            			i.setAction("com.my.notification.refresh");
	            			c.sendBroadcast(i);
	                    	
	                    }});
				
				adb.create().show();
				}
				catch(Exception e)
				{}

				// Returning true consumes the long press, so the row's ordinary click listener
				// does not also fire.
				return true;
			}});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; it is stored as that row's tag.
	 */
	private static class ViewHolder {
		
		
		TextView tv1,tv2;
		LinearLayout lr1;
		ImageView img1;
		Button btn1;

	}

}
