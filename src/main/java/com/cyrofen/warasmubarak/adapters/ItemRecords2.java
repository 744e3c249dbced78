/*
 * Plain record of five strings, of which only name has a getter.
 */
package com.cyrofen.warasmubarak.adapters;

public class ItemRecords2 {
	String id, name, date1, date2, status;

	public ItemRecords2(String s1, String s2, String s3, String s4, String s5) {
		id = s1;
		name = s2;
		date1 = s3;
		date2 = s4;
		status = s5;
	}
	
	public String getName() {
		return name;
	}
}
