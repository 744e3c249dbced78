/*
 * Plain record for one grid cell; getView reads dd1, dd2 and the 0/1 flags active, hreminder and
 * ereminder.
 */
package com.cyrofen.warasmubarak.adapters;

public class ItemRecords1 {
	public String dd1, dd2, dt1, dt2;
	public int active = 0, hreminder = 0, ereminder = 0;

	public ItemRecords1(String s1, String s2, String s3, String s4, int s5, int s6, int s7) {
		dd1 = s1;
		dd2 = s2;
		dt1 = s3;
		dt2 = s4;
		active = s5;
		hreminder = s6;
		ereminder = s7;
	}
}
