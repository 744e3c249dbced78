package com.cyrofen.warasmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarTest extends AppTestBase {

	static final String[] DIGITS = {"٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩"};

	static String arabic(int number) {
		StringBuilder out = new StringBuilder();
		for (char c : String.valueOf(number).toCharArray()) {
			out.append(DIGITS[c - '0']);
		}
		return out.toString();
	}

	@Test
	public void opensOnTodaysHijriMonthWithTodayMarked() {
		ActivityCalendar calendar = launch();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		String hijri = calendar.convert1(today + " 00:00:00");

		assertEquals("Waras Mubarak", calendar.getSupportActionBar().getTitle());
		assertEquals(calendar.hijri_months[Integer.parseInt(hijri.substring(5, 7)) - 1], text(calendar, R.id.tvM1));
		assertEquals(arabic(Integer.parseInt(hijri.substring(0, 4))), text(calendar, R.id.tvY1));
		assertTrue(text(calendar, R.id.tvY2).startsWith(ActivityCalendar.eyyyy));
		assertEquals("BIRTHDAY REMINDERS(0)", text(calendar, R.id.tvState));

		GridView grid = calendar.findViewById(R.id.grid);
		assertEquals(42, grid.getAdapter().getCount());
		int green = 0;
		for (int i = 0; i < 42; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((ColorDrawable) cell.findViewById(R.id.lr12).getBackground()).getColor() == Color.GREEN) {
				green++;
				assertEquals(arabic(Integer.parseInt(hijri.substring(8, 10))), ((TextView) cell.findViewById(R.id.tv1)).getText().toString());
				assertEquals(String.valueOf(Integer.parseInt(today.substring(8, 10))), ((TextView) cell.findViewById(R.id.tv2)).getText().toString());
			}
		}
		assertEquals(1, green);
	}
}
