/*
 * Binds reminder records to list rows the same way as ListAdapter21: the name, a day-month-year
 * Gregorian date and a year-month-day Hijri date in Arabic-Indic digits. It displays the caller's
 * list directly, with no snapshot copy and no filtering. When show is 1, a long press on a row is
 * consumed but opens nothing. No row action reads or writes the database opened in the
 * constructor.
 */
package com.cyrofen.warasmubarak.adapters;

import android.content.Context;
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

public class ListAdapter22 extends BaseAdapter {
	Context context;
	/**
	 * Shared with the caller, not copied; this adapter never changes it.
	 */
	ArrayList<ItemRecords2> list;
	/**
	 * Indexed by digit value: entry n is the Arabic-Indic numeral for n.
	 */
	String[] hijri_dates = {"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
	/**
	 * Only the value 1 makes getView attach the long-press listener.
	 */
	int show = 0;
	MyFunctions myFunctions;
	DBAdapter database;
	
	public ListAdapter22(Context context,ArrayList<ItemRecords2> list,int show) {
		this.context = context;
		this.list = list;
		this.show = show;
		myFunctions = new MyFunctions(context);
		database = new DBAdapter(context);
		// The database connection is opened once per adapter instance.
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
        // Ids are positions, not record ids; the record's key is list.get(position).id.
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
    	final ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder in its tag, so each field below is set again on every bind.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.layout_listrow, parent, false);
     
            holder = new ViewHolder();
            holder.tv1 = (TextView) row.findViewById(R.id.tv1);
            holder.tv2 = (TextView) row.findViewById(R.id.tv2);
	    holder.lr1 = (LinearLayout) row.findViewById(R.id.lr1);
            holder.img1 = (ImageView) row.findViewById(R.id.img1);
            holder.btn1 = (Button) row.findViewById(R.id.btn1);
     
            row.setTag(holder);
        } else { 
            holder = (ViewHolder) row.getTag(); 
        }
	    
        holder.img1.setImageResource(R.drawable.img_dalarm);
        holder.tv1.setText(list.get(position).name);
		
		// date1 needs at least ten characters with digits at indexes 0-3, 5-6 and 8-9; indexes 4
		// and 7 are skipped as separators, and a shorter string throws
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

		// date2 follows the same layout, and its digits are parsed below, so a non-digit at any of
		// those indexes makes Integer.parseInt throw NumberFormatException.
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
		
		// Digits yyyy, mm, dd in date1 display as dd-mm-yyyy, while the Hijri text keeps
		// year-month-day order.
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
		// The listener returns true, so the long press is consumed without a menu or any other
		// action.
		if(show == 1) {
			holder.lr1.setOnLongClickListener(new View.OnLongClickListener() {		
				@Override
				public boolean onLongClick(View v) {
					return true;
			}});
		}		
        return row;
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
}
