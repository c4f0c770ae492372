/*
 * Drives the city table two ways: through the database screen's buttons, found by their order in
 * the content view's first child, and through MySqliteHelper.addItem directly. It reads the table
 * back as names, with the default city marked by an asterisk. The second test checks the default
 * flag, and checks that adding a name that already exists moves it to the end.
 */
package com.qs.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.qs.myweather.adapter.MySqliteHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city table: the database screen (TestDatabaseActivity) and MySqliteHelper's rules */
@RunWith(RobolectricTestRunner.class)
public class CityDatabaseTest {
	private MySqliteHelper db = new MySqliteHelper(RuntimeEnvironment.getApplication());

	@Test
	public void theDatabaseScreenChangesAndPrintsTheCityTable() {
		TestDatabaseActivity activity = Robolectric.buildActivity(TestDatabaseActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		db.addItem("上海");
		buttons.getChildAt(3).performClick(); // clearAllData
		assertEquals("[]", Host.cities().toString());
		buttons.getChildAt(0).performClick(); // addData
		// addData adds one row whose name is item followed by one digit.
		assertTrue(Host.cities().toString().matches("\\[item\\d\\]"));
		db.addItem("shanghai");
		buttons.getChildAt(1).performClick(); // deleteData
		assertEquals(1, Host.cities().size());
		// Fills rows 2 to 9 so that a ninth row exists for updateData; list index 8 is that ninth
		// row.
		for (int i = 2; i <= 9; i++) {
			db.addItem("城市" + i);
		}
		buttons.getChildAt(2).performClick(); // updateData: row 9
		assertEquals("beijingnew", Host.cities().get(8));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// showAllData prints to System.out, so the output is captured here and compared line by
		// line with the table.
		System.setOut(new PrintStream(printed, true));
		buttons.getChildAt(4).performClick(); // showAllData
		System.setOut(out);
		assertEquals(String.join("\n", Host.cities()) + "\n", printed.toString().replace("\r", ""));
	}

	@Test
	public void aDefaultCityClearsTheOthersAndANameIsKeptOnce() {
		db.addItem("上海", 1);
		db.addItem("武汉", 1);
		assertEquals("[上海, 武汉*]", Host.cities().toString());
		db.addItem("上海", 1);
		assertEquals("[武汉, 上海*]", Host.cities().toString());
		db.addItem("广州", 0);
		assertEquals("a city that is not the default keeps the default", "[武汉, 上海*, 广州]", Host.cities().toString());
		// insert or replace: the row is new, without the default flag
		db.addItem("上海");
		assertEquals("[武汉, 广州, 上海]", Host.cities().toString());
	}
}
