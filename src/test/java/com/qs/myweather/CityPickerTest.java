/*
 * Exercises the city pickers under Robolectric: the hot-city grid, the province grid that opens
 * ProviceCitySelectActivity, and that activity's list of three-city rows whose cells expand a
 * county grid. Results pass between activities by hand through returnResult, because Robolectric
 * does not deliver them. Host supplies the weather server, the service binding, the location fix
 * and the looper runs. Each grid item is a map whose values are gathered as the shown names.
 */
package com.qs.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qs.myweather.Common.CommonUtils;
import com.qs.myweather.adapter.MySqliteHelper;
import com.qs.myweather.service.WeatherService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

/** The city pickers: hot cities, province then county, and the located city */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
	private Application app = RuntimeEnvironment.getApplication();

	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Host.idleUntil(() -> true);
		return activity;
	}

	/** hands the finished activity's result back to the one that started it for it */
	private static void returnResult(Activity from, Activity to, IntentForResult started) {
		// The finished activity must have called finish. Its result code and data are then handed
		// to the starter as if the system had delivered them.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<Object> items(GridView grid) {
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// All values of each item map are appended. Grid position i matches list index i only
			// while each map holds one value, as these tests assume.
			names.addAll(((Map<?, ?>) grid.getAdapter().getItem(i)).values());
		}
		return names;
	}

	private ProviceCitySelectActivity province(int index) throws Exception {
		return open(ProviceCitySelectActivity.class,
				new Intent(app, ProviceCitySelectActivity.class).putExtra("proviceId", index));
	}

	private static View row(ProviceCitySelectActivity activity, int index) {
		return ((ListView) activity.findViewById(R.id.lv_provice_city)).getChildAt(index);
	}

	@Test
	public void aHotCityBecomesTheDefaultCity() throws Exception {
		WeatherServer server = Host.server(Host.DATA);
		WeatherService service = Host.bindWeatherService();
		CommonUtils.setFirstLoginToSharedPref(app, false);
		WertherActivity weather = Robolectric.buildActivity(WertherActivity.class).setup().get();
		// Waits for the first fetch to finish before the picker is opened.
		Host.awaitWeather(service);
		weather.findViewById(R.id.city_choose).performClick();
		IntentForResult started = shadowOf(weather).getNextStartedActivityForResult();
		CitysSelectActivity picker = open(CitysSelectActivity.class, started.intent);
		assertEquals("添加城市", ((TextView) picker.findViewById(R.id.tv_title)).getText());
		GridView hot = (GridView) picker.findViewById(R.id.gv_hot_city);
		// In the hot-city grid, position 2 is 上海; position 0 is the locate cell, as
		// theFirstHotCityLocates shows.
		assertEquals("上海", items(hot).get(2));
		hot.performItemClick(null, 2, 2);
		returnResult(picker, weather, started);
		// Picking a city starts a new fetch, and its replies must be handled before the screen
		// shows 上海's values from DATA, such as 多云.
		Host.awaitWeather(service);
		server.stop();
		assertEquals("上海", ((TextView) weather.findViewById(R.id.city_name)).getText());
		assertEquals("多云", ((TextView) weather.findViewById(R.id.tv_now_weather)).getText());
		assertEquals("上海", CommonUtils.getDefaultDataFromSharedPref(app));
		// The picked city becomes the table's first row, marked as the default.
		assertTrue(new MySqliteHelper(app).getAllItems().get(0).isIsdefault());
		ListView menu = (ListView) weather.findViewById(R.id.lv_mycities);
		// The side menu lists exactly the one stored city.
		assertEquals(1, menu.getCount());
	}

	@Test
	public void aCountyPickedByProvinceAndCityReturnsToThePicker() throws Exception {
		CitysSelectActivity picker = open(CitysSelectActivity.class, null);
		GridView provinces = (GridView) picker.findViewById(R.id.gv_sel_pro);
		// There are 34 province cells; index 13 is 湖北, and its list activity is opened with the
		// intent the picker started.
		assertEquals(34, provinces.getCount());
		assertEquals("湖北", items(provinces).get(13));
		provinces.performItemClick(null, 13, 13);
		IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
		ProviceCitySelectActivity hubei = open(ProviceCitySelectActivity.class, started.intent);
		assertEquals("湖北", ((TextView) hubei.findViewById(R.id.tv_provice)).getText());
		View wuhan = row(hubei, 0);
		assertEquals("武汉 黄石 十堰", text(wuhan, R.id.city_item_name1) + " " + text(wuhan, R.id.city_item_name2)
				+ " " + text(wuhan, R.id.city_item_name3));
		// Clicking the first cell expands the row's county grid and shows only that cell's arrow.
		wuhan.findViewById(R.id.city_item_name1).performClick();
		assertEquals(View.VISIBLE, wuhan.findViewById(R.id.child_city).getVisibility());
		assertEquals(View.VISIBLE, wuhan.findViewById(R.id.arrow_city1).getVisibility());
		assertEquals(View.INVISIBLE, wuhan.findViewById(R.id.arrow_city2).getVisibility());
		GridView counties = (GridView) wuhan.findViewById(R.id.gv_child_city);
		assertEquals("江夏", items(counties).get(10));
		// Picking a county finishes the province list. Once its result is handed back, the picker
		// finishes too, with select_city set to that county.
		counties.performItemClick(null, 10, 10);
		returnResult(hubei, picker, started);
		assertTrue(picker.isFinishing());
		assertEquals("江夏", shadowOf(picker).getResultIntent().getStringExtra("select_city"));
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void rowsHoldThreeCitiesAndEachCellOpensItsOwnCounties() throws Exception {
		// 贵州, 9 cities: three full rows
		assertEquals(3, ((ListView) province(8).findViewById(R.id.lv_provice_city)).getCount());
		// 安徽, 16 cities: 宣城 alone in the last row
		View last = row(province(0), 5);
		assertEquals("宣城", text(last, R.id.city_item_name1));
		// Unused cells are INVISIBLE, not GONE, so they still take their layout space in the row.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.city_item_name2).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.city_item_name3).getVisibility());
		// 湖北, 17 cities: 天门 and 神农架 in the last row, each opening its own
		ProviceCitySelectActivity hubei = province(13);
		View first = row(hubei, 0);
		first.findViewById(R.id.city_item_name2).performClick();
		// The second cell of row 0 is 黄石, whose six counties fill the grid.
		assertEquals("[黄石港, 西塞山, 下陆, 铁山, 阳新, 大冶]", items((GridView) first.findViewById(R.id.gv_child_city)).toString());
		last = row(hubei, 5);
		// 17 cities leave two in the last row. Each click refills the grid with that city's own
		// list, which here is one item equal to the city's name.
		for (int id : new int[] { R.id.city_item_name1, R.id.city_item_name2 }) {
			last.findViewById(id).performClick();
			assertEquals("[" + text(last, id) + "]", items((GridView) last.findViewById(R.id.gv_child_city)).toString());
		}
		assertEquals("the grid open before closes", View.GONE, first.findViewById(R.id.child_city).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.city_item_name3).getVisibility());
		// 海南's 洋浦 has no county list: its row's grid hides
		last = row(province(9), 5);
		assertEquals("洋浦", text(last, R.id.city_item_name2));
		last.findViewById(R.id.city_item_name2).performClick();
		assertEquals(View.GONE, last.findViewById(R.id.child_city).getVisibility());
	}

	@Test
	public void theFirstHotCityLocates() throws Exception {
		// The address says 武汉市, but the result below is 武汉, without the 市.
		Host.locateAt("武汉市");
		CitysSelectActivity picker = open(CitysSelectActivity.class, null);
		((GridView) picker.findViewById(R.id.gv_hot_city)).performItemClick(null, 0, 0);
		// Locating is asynchronous, so the looper runs until the picker finishes.
		Host.idleUntil(picker::isFinishing);
		assertEquals("武汉", shadowOf(picker).getResultIntent().getStringExtra("select_city"));
	}

	@Test
	public void locatingWithoutANetworkOrACityOnlyToasts() throws Exception {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, a click on the locate cell shows one network toast and nothing
		// else.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CitysSelectActivity picker = open(CitysSelectActivity.class, null);
		GridView hot = (GridView) picker.findViewById(R.id.gv_hot_city);
		hot.performItemClick(null, 0, 0);
		Host.idleUntil(() -> true);
		assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		// The network is back, but this test simulates no fix, so locating fails with the second
		// toast and the picker stays open.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		hot.performItemClick(null, 0, 0);
		Host.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("定位失败，是否当前信号不好，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// Back finishes the picker after the failed locate.
		picker.findViewById(R.id.iv_back).performClick();
		assertTrue(picker.isFinishing());
	}
}
