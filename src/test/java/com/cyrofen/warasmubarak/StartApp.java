/*
 * Launches the calendar the way the launcher does and prints rather than asserts: the title, the
 * two month and year header lines, the day grid seven cells to a line, and the state line.
 */
package com.cyrofen.warasmubarak;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as the Android launcher does, under Robolectric, and prints the calendar screen.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		ActivityCalendar calendar = launch();
		System.out.println(calendar.getSupportActionBar().getTitle());
		System.out.println(text(calendar, R.id.tvM1) + " " + text(calendar, R.id.tvY1));
		System.out.println(text(calendar, R.id.tvM2) + " " + text(calendar, R.id.tvY2));
		GridView grid = calendar.findViewById(R.id.grid);
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			String hijri = ((TextView) cell.findViewById(R.id.tv1)).getText().toString();
			String english = ((TextView) cell.findViewById(R.id.tv2)).getText().toString();
			// Each cell is "hijri/english" right-aligned in six characters, with "*" after the
			// cell at calendar.cindex.
			row.append(String.format("%6s", hijri + "/" + english + (i == calendar.cindex ? "*" : " ")));
			// Cell 6, 13, 20 and so on ends a week, so the line is printed and the builder
			// cleared.
			if (i % 7 == 6) {
				System.out.println(row);
				row.setLength(0);
			}
		}
		System.out.println("(* today)  " + text(calendar, R.id.tvState));
	}
}
