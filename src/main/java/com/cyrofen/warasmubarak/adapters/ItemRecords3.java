package com.cyrofen.warasmubarak.adapters;

public class ItemRecords3 {
	/**
	 * One row of the notifications table, as ListAdapter3 shows it.
	 */
	String id, title, details, status;

	public ItemRecords3(String s1, String s2, String s3, String s4) {
		id = s1;
		title = s2;
		details = s3;
		status = s4;
	}
}
