/*
 * Opens the app's SQLite database file through SQLiteOpenHelper and defines the reminders, users
 * and notifications tables that DBAdapter reads and writes. onCreate runs only when the file does
 * not yet exist and executes the three create statements. A version bump would call onUpgrade,
 * which leaves stored tables as they are.
 */
package com.cyrofen.warasmubarak.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// Database Information
	
	
	public static final String DATABASE_NAME = "warasmubarak.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead of
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 1;

	

	// Table1 Creation Query
	private static final String DATABASE_TABLE1 = "create table " + "reminders"
			+ "(" 
			+ "id"
			+ " integer primary key autoincrement" + "," 
			+ "name" + " text" + "," 
			+ "date1" + " text" + "," 
			+ "date2" + " text" + "," 
			+ "status" + " text" + ");";

	// Table2 Creation Query
	private static final String DATABASE_TABLE2 = "create table " + "users"
			+ "(" 
			+ "id" + " integer primary key autoincrement" + "," 
			+ "cbr1" + " text" + "," 
			+ "cbr2" + " text" + "," 
			+ "cbr3" + " text" + ","
			+ "timing" + " text" + "," 
			+ "unique_id" + " text" + "," 
			+ "push_id" + " text" + "," 
			+ "status" + " text" + ");";

	// Table3 Creation Query
	private static final String DATABASE_TABLE3 = "create table " + "notifications"
			+ "(" 
			+ "id"
			+ " integer primary key autoincrement" + "," 
			+ "title" + " text" + "," 
			+ "details"+ " text" + "," 
			+ "status" + " text" + ");";
	
	// Constructor
	public DBHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Column names here must match DBAdapter's name fields, because it builds its queries from
	 * them. AUTOINCREMENT means ids of deleted rows are not handed out again.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) 
	{
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
		// partial schema.
		database.execSQL(DATABASE_TABLE1);
		database.execSQL(DATABASE_TABLE2);
		database.execSQL(DATABASE_TABLE3);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}

}
