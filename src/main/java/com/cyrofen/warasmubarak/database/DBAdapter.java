/*
 * Wraps one writable SQLite connection with insert, update, delete and query methods for the
 * reminders, users and notifications tables; the number at the end of each method name picks the
 * table (1, 2 or 3). The string fields hold the table and column names that DBHelper's schema
 * creates. open must run before any other method, since it builds the helper and fetches the
 * database; close releases it through that helper. Update and delete return true when at least one
 * row was affected.
 */
package com.cyrofen.warasmubarak.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter 
{

	// Table names
	public final String DATABASE_TABLE1 = "reminders";
	public final String DATABASE_TABLE2 = "users";
	public final String DATABASE_TABLE3 = "notifications";

	// Putting common columns in variables
	public final String id = "id";
	
	// Column names
	public final String cbr1 = "cbr1";
	public final String cbr2 = "cbr2";
	public final String cbr3 = "cbr3";
	public final String timing = "timing";
	public final String unique_id = "unique_id";
	public final String push_id = "push_id";
	public final String name = "name";
	public final String date1 = "date1";
	public final String date2 = "date2";
	public final String title = "title";
	public final String details = "details";
	public final String status = "status";
	
	// Private variables
	private SQLiteDatabase database;

	/**
	 * Replaced on each open; close uses this field, so close without a prior open fails on a null
	 * helper.
	 */
	private DBHelper dbHelper;

	private Context c;

	// Constructor
	public DBAdapter(Context c) 
	{

		this.c = c;

	}

	public DBAdapter open() throws SQLException 
	{

		dbHelper = new DBHelper(c);
		// On first use this creates the database file and runs DBHelper.onCreate; it throws if the
		// database can't be opened for writing.
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{

		dbHelper.close();
	}



	// Methods for DATABASE_TABLE1
	private ContentValues createContentValues11(String name, String date1,String date2,String status) 
	{
		// The id column is left out, so inserts get an autoincrement id and updates keep the row's
		// existing id.
		ContentValues values = new ContentValues();
		values.put(this.name, name);
		values.put(this.date1, date1);
		values.put(this.date2, date2);
		values.put(this.status, status);
		
		return values;
	}

	public long insert1(String name, String date1, String date2,String status) 
	{
		ContentValues contentTitle = createContentValues11(name, date1, date2, status);
		// Returns the new row id, or -1 if the insert failed.
		return database.insert(DATABASE_TABLE1, null, contentTitle);
	}

	public boolean updateByID11(String id, String name,String date1, String date2,String status) 
	{

		ContentValues contentTitles = createContentValues11(name, date1, date2, status);
		// The where clause is built as text, e.g. id "5" gives id=5; the value goes in unquoted,
		// so it must be a plain number.
		return database.update(DATABASE_TABLE1, contentTitles,this.id + "=" + id, null) > 0;

	}

	public boolean deleteByID1(String id) {
		return database.delete(DATABASE_TABLE1,this.id + "=" + id, null) > 0;
	}

	public Cursor selectAll1() 
	{
		// Columns come back in the order id, name, date1, date2, status; newest date1 comes first,
		// compared as text.
		Cursor mCursor = database.query(DATABASE_TABLE1, new String[] 
				{
				id,name,date1,date2,status
				}, null, null,null, null, date1+" DESC");

		return mCursor;

	}

	public Cursor selectByID1(String id) {
		Cursor mCursor =

				database.query(DATABASE_TABLE1, new String[] 
						{
						this.id,name,date1,date2,status
						}, this.id + "=" + id, null, null, null, null);

		return mCursor;

	}
	
	/**
	 * Suffix match: the leading % in each LIKE matches any end, so hedate1 "12-05" matches a date1
	 * of "1445-12-05". A reminder is returned if date1 ends with any of hedate1..3 or date2 ends
	 * with any of hedate4..6. Results are sorted by name; % or _ inside an argument also act as
	 * wildcards.
	 */
	public Cursor selectByHEDATES2(String hedate1,String hedate2,String hedate3,String hedate4,String hedate5,String hedate6) 
	{
		Cursor mCursor =
				database.query(DATABASE_TABLE1, new String[] 
						{
						id,name,date1,date2,status
						}, 
						date1+" LIKE '%"+hedate1+"' or "+date1+" LIKE '%"+hedate2+"' or "+date1+" LIKE '%"+hedate3+"' or "+
						date2+" LIKE '%"+hedate4+"' or "+date2+" LIKE '%"+hedate5+"' or "+date2+" LIKE '%"+hedate6+"'", 
						null, null, null, name+" ASC");

		return mCursor;

	}


	// Methods for DATABASE_TABLE2
	private ContentValues createContentValues21(int id,String cbr1, String cbr2, String cbr3,String timing,String unique_id,String push_id,String status) {
		ContentValues values = new ContentValues();
		// Unlike table 1, the id is written explicitly, so insert2 keeps the caller's id;
		// inserting an id that already exists makes insert return -1.
		values.put(this.id, id);
		values.put(this.cbr1, cbr1);
		values.put(this.cbr2, cbr2);
		values.put(this.cbr3, cbr3);
		values.put(this.timing, timing);
		values.put(this.unique_id, unique_id);
		values.put(this.push_id, push_id);
		values.put(this.status, status);
		return values;
	}

	public long insert2(int id,String cbr1, String cbr2, String cbr3,String timing,String unique_id,String push_id,String status) {
		ContentValues contentTitle = createContentValues21(id, cbr1, cbr2, cbr3, timing, unique_id, push_id,status);
		return database.insert(DATABASE_TABLE2, null, contentTitle);
	}

	public boolean updateByID21(int id, String cbr1, String cbr2,
			String cbr3,String timing,String unique_id,String push_id,String status) {

		ContentValues contentTitles = createContentValues21(id, cbr1, cbr2, cbr3, timing, unique_id, push_id, status);
		// The id is both the where key and a written value, so the row keeps the same id.
		return database.update(DATABASE_TABLE2, contentTitles,this.id + "=" + id, null) > 0;

	}

	public boolean deleteByID2(int id) {
		return database.delete(DATABASE_TABLE2,this.id + "=" + id, null) > 0;
	}

	public Cursor selectAll2() {
		// No ORDER BY is given, so row order is whatever SQLite returns.
		Cursor mCursor = database.query(DATABASE_TABLE2, new String[] {

				this.id,
				this.cbr1,
				this.cbr2,
				this.cbr3,
				this.timing,
				this.unique_id,
				this.push_id,
				this.status

		}, null, null, null, null, null);

		return mCursor;

	}

	public Cursor selectByID2(int id) {
		Cursor mCursor =

				database.query(DATABASE_TABLE2, new String[] 
						{
						this.id,
						this.cbr1,
						this.cbr2,
						this.cbr3,
						this.timing,
						this.unique_id,
						this.push_id,
						this.status
						}, this.id + "=" + id, null, null, null, null);

		return mCursor;

	}
	
	
	
	// Methods for DATABASE_TABLE3
	private ContentValues createContentValues31(String title,String details,String status) 
	{
		ContentValues values = new ContentValues();
		values.put(this.title, title);
		values.put(this.details, details);
		values.put(this.status, status);
		
		return values;
	}

	public long insert3(String title,String details,String status) 
	{
		ContentValues contentTitle = createContentValues31(title,details, status);
		return database.insert(DATABASE_TABLE3, null, contentTitle);
	}
	
	public boolean deleteAll3(int allowAll) 
	{
		// A null where clause removes every row of the notifications table.
		return database.delete(DATABASE_TABLE3,null, null) > 0;
	}

	public boolean deleteByID3(String id) 
	{
		// Used by ListAdapter3 after a confirmed long press; the id string goes unquoted into
		// id=..., as in the other selectors.
		return database.delete(DATABASE_TABLE3,this.id + "=" + id, null) > 0;
	}

	public Cursor selectAll3() 
	{
		// Highest id first; ids autoincrement, so the most recently inserted notifications come
		// first.
		Cursor mCursor = database.query(DATABASE_TABLE3, new String[] 
				{
				id,title,details,status
				}, null, null,null, null, id+" DESC");

		return mCursor;

	}

}
