/*
 * Robolectric tests that start WertherActivity against a WeatherServer built by Host from the city
 * data Host.DATA, with WeatherService bound so that each test can wait for a fetch to end before
 * it reads the screen. setUp gives each test a fresh server and tearDown stops whichever server
 * the field holds last, so tests that swap servers reassign the field. The checks read the shown
 * texts and icon resource ids, the JSON backups in CurrentDataBackUpNew, the default city in
 * shared preferences, the saved city list and the location dialog.
 */
package com.qs.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qs.myweather.Common.CommonUtils;
import com.qs.myweather.Common.CurrentDataBackUpNew;
import com.qs.myweather.adapter.MySqliteHelper;
import com.qs.myweather.service.WeatherService;
import com.qs.weather.swiperefresh.PullToRefreshScrollView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

/** The weather screen, the launcher, from its start */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
	/**
	 * Monday comes first, so getDayOfWeek().getValue() - 1 indexes it, as the server does for its
	 * week field.
	 */
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private Application app = RuntimeEnvironment.getApplication();
	private WeatherServer server;
	private WeatherService service;

	@Before
	public void setUp() throws Exception {
		server = Host.server(Host.DATA);
		service = Host.bindWeatherService();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private WertherActivity launch() throws Exception {
		WertherActivity activity = Robolectric.buildActivity(WertherActivity.class).setup().get();
		// setup() runs the activity up to resumed, and waiting on the service here means every
		// caller sees the first fetch already drawn.
		Host.awaitWeather(service);
		return activity;
	}

	private static String text(WertherActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int icon(WertherActivity activity, int id) {
		// Reads the resource id the drawable was created from, so an icon is checked by id rather
		// than by pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheDefaultCitysWeatherAndBacksItUp() throws Exception {
		WertherActivity a = launch();
		assertEquals("北京", text(a, R.id.city_name));
		assertEquals("晴", text(a, R.id.tv_now_weather));
		assertEquals(R.drawable.d00, icon(a, R.id.iv_now_weather));
		assertEquals("3℃", text(a, R.id.tv_noew_temp));
		assertEquals("6℃", text(a, R.id.tv_today_hightemp));
		assertEquals("-5℃", text(a, R.id.tv_today_lowtemp));
		// the server's days start today: the three after it are shown
		LocalDateTime now = LocalDateTime.now();
		// Each row holds weekday, icon, high and low, for the first, second and third day after
		// today.
		int[][] days = { { R.id.tv_nextone_week, R.id.iv_nextone_img, R.id.tv_nextone_hightemp, R.id.tv_nextone_lowtemp },
				{ R.id.tv_nexttwo_week, R.id.iv_nexttwo_img, R.id.tv_nexttwo_hightemp, R.id.tv_nexttwo_lowtemp },
				{ R.id.tv_nextthree_week, R.id.iv_nextthree_img, R.id.tv_nextthree_hightemp, R.id.tv_nextthree_lowtemp } };
		String[][] expected = { { "4℃", "-6℃" }, { "5℃", "-4℃" }, { "3℃", "-7℃" } };
		for (int i = 0; i < 3; i++) {
			// On a Friday, for example, i = 0 gives Saturday, value 6, so WEEK[5].
			assertEquals(WEEK[now.plusDays(i + 1).getDayOfWeek().getValue() - 1], text(a, days[i][0]));
			// The days after today are expected with icons d01, d02 and d03 in turn, found by
			// adding i to d01's id.
			assertEquals(R.drawable.d01 + i, icon(a, days[i][1]));
			assertEquals(expected[i][0], text(a, days[i][2]));
			assertEquals(expected[i][1], text(a, days[i][3]));
		}
		// the server's slots start with the one under way: the five after it are shown
		int[][] slots = { { R.id.tv_next_seven, R.id.iv_next_seven, R.id.tv_next_seven_temp },
				{ R.id.tv_next_ten, R.id.iv_next_ten, R.id.tv_next_ten_temp },
				{ R.id.tv_next_one, R.id.iv_next_one, R.id.tv_next_one_temp },
				{ R.id.tv_next_four, R.id.iv_next_four, R.id.tv_next_four_temp },
				{ R.id.tv_next_seven_a, R.id.iv_next_seven_a, R.id.tv_next_seven_a_temp } };
		String[] temps = { "-2℃", "-4℃", "-1℃", "3℃", "5℃" };
		// Start of the slot under way on the server's 2, 5, 8 ... 23 grid: at 10:xx, (10 + 1) % 3
		// = 2 gives 8, and the loop then expects 11, 14, 17, 20, 23; at 0:xx it gives -1, which
		// the first (hour + 3) % 24 turns into 2.
		int hour = now.getHour() - (now.getHour() + 1) % 3;
		for (int i = 0; i < 5; i++) {
			hour = (hour + 3) % 24;
			// The label keeps 24-hour numbers and only hours above 12 count as 下午, so 12 reads
			// 上午12时 and 14 reads 下午14时.
			assertEquals((hour > 12 ? "下午" : "上午") + hour + "时", text(a, slots[i][0]));
			String icon = (hour >= 6 && hour < 18 ? "d" : "n") + "0" + (4 + i);
			// Compared by entry name because the prefix depends on the hour: 6 up to 17 gives d,
			// other hours n, with ids 04 to 08 for the five slots.
			assertEquals(icon, app.getResources().getResourceEntryName(icon(a, slots[i][1])));
			assertEquals(temps[i], text(a, slots[i][2]));
		}
		assertEquals("68", text(a, R.id.tv_aqi));
		assertEquals("良", text(a, R.id.tv_aqi_desc));
		// Only the form is checked, since the server stamps the report with its clock at serving
		// time.
		assertTrue(text(a, R.id.tv_release).matches("\\d\\d:\\d\\d发布"));
		assertEquals("北风3级", text(a, R.id.tv_wind));
		assertEquals("25%", text(a, R.id.tv_humidity));
		assertEquals("弱", text(a, R.id.tv_blue_strongth));
		assertEquals("冷", text(a, R.id.tv_dress));
		assertTrue(CurrentDataBackUpNew.getTodaybean(a).contains("\"city\":\"北京\""));
		assertTrue(CurrentDataBackUpNew.getFuturebean(a).contains("sfdate"));
		assertTrue(CurrentDataBackUpNew.getPmbean(a).contains("\"AQI\":\"68\""));
	}

	/**
	 * A downward drag of 400 pixels in three events over 100 ms, from y 50 to 450, which the
	 * pull-to-refresh view takes as a pull.
	 */
	private static void pull(PullToRefreshScrollView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	private static String day(int fromToday) {
		// Dates in the server's compact form, eight digits of year, month and day, which is also
		// the prefix of each slot's sfdate.
		return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	@Test
	public void pullFetchesAgainAndFallsBackToTheBackupsWhenTheServiceIsGone() throws Exception {
		WertherActivity a = launch();
		server.stop();
		// Same city line with weather 雪 and id 15, so a refreshed screen can be told from the
		// first one.
		server = Host.server(Host.DATA.replace("北京|晴|00", "北京|雪|15"));
		PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.pull_refresh_scroll);
		pull(pull);
		assertTrue(pull.isRefreshing());
		Host.awaitWeather(service);
		assertFalse(pull.isRefreshing());
		assertEquals("雪", text(a, R.id.tv_now_weather));

		// With no server and the text cleared, 雪 can only come back from the backups.
		server.stop();
		((TextView) a.findViewById(R.id.tv_now_weather)).setText("");
		// a backed-up hourly feed of tomorrow from 9 o'clock: its second slot is at noon
		String slots = "";
		for (String hour : new String[] { "09", "12", "15", "18", "21" }) {
			// Each sfdate is the date, the hour and 0000, the server's yyyyMMddHHmmss form, with
			// weather id 01 and temperature 1.
			slots += ",{\"weatherid\":\"01\",\"temp1\":\"1\",\"sfdate\":\"" + day(1) + hour + "0000\"}";
		}
		CurrentDataBackUpNew.setFuturebean(a, "{\"resultcode\":200,\"result\":[" + slots.substring(1) + "]}");
		pull(pull);
		assertTrue(pull.isRefreshing());
		Host.idleUntil(() -> !pull.isRefreshing());
		assertEquals("雪", text(a, R.id.tv_now_weather));
		// d15 comes from the backed-up today reply of the 雪 fetch.
		assertEquals(R.drawable.d15, icon(a, R.id.iv_now_weather));
		// tv_next_ten is the second slot view, which falls at noon in this backup.
		assertEquals("上午12时", text(a, R.id.tv_next_ten));

		// A server again, with 阴 and id 02, so the pull must reach it rather than the backups.
		server = Host.server(Host.DATA.replace("北京|晴|00", "北京|阴|02"));
		pull(pull);
		Host.idleUntil(() -> text(a, R.id.tv_now_weather).equals("阴"));
		assertEquals(R.drawable.d02, icon(a, R.id.iv_now_weather));

		// a backup kept for days has fewer than three days after today: the screen stays as it was
		Host.awaitWeather(service);
		server.stop();
		// The date three days ahead becomes today's, leaving only today, the next two days and
		// today again.
		CurrentDataBackUpNew.setTodaybean(a, CurrentDataBackUpNew.getTodaybean(a).replace(day(3), day(0)));
		pull(pull);
		Host.idleUntil(() -> !pull.isRefreshing());
		assertEquals("阴", text(a, R.id.tv_now_weather));
	}

	@Test
	public void aReplyThatIsNotAnAnswerShowsTheDefaultCityAlone() throws Exception {
		// 拉萨 has no line in the data, so the server answers with its error reply.
		CommonUtils.setDefaultCityToSharedPref(app, "拉萨");
		WertherActivity a = launch();
		assertEquals("拉萨", text(a, R.id.city_name));
		assertEquals("", text(a, R.id.tv_now_weather));
		assertEquals("", text(a, R.id.tv_next_seven_temp));
		assertEquals("", text(a, R.id.tv_aqi));

		// a reply with two days after today: the city alone, with the hours and the air
		server.stop();
		// Drops the third day after today from 北京's days, leaving today and two more.
		server = Host.server(Host.DATA.replace(",03 3℃~-7℃", ""));
		CommonUtils.setDefaultCityToSharedPref(app, "北京");
		WertherActivity b = launch();
		assertEquals("北京", text(b, R.id.city_name));
		// The today reply is not shown, yet the air reply still is.
		assertEquals("", text(b, R.id.tv_now_weather));
		assertEquals("68", text(b, R.id.tv_aqi));
	}

	@Test
	public void withoutANetworkResumingWarns() throws Exception {
		// No active network, so the warning toast is expected once the activity resumes.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		launch();
		assertEquals("请检查您的网络是否已经连接上", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLeftMenuSetsTheDefaultDeletesAndFetchesOnClosing() throws Exception {
		MySqliteHelper db = new MySqliteHelper(app);
		// 北京 is added with 1 and is the row whose home mark shows, while 武汉, added with 0, shows
		// none.
		db.addItem("武汉", 0);
		db.addItem("北京", 1);
		WertherActivity a = launch();
		a.findViewById(R.id.left_menu_toggle).performClick();
		ListView list = (ListView) a.findViewById(R.id.lv_mycities);
		Host.idleUntil(() -> list.isShown() && list.getChildCount() == 2);
		View wuhan = list.getChildAt(0);
		assertEquals("武汉", ((TextView) wuhan.findViewById(R.id.left_city_tv)).getText());
		assertEquals(View.INVISIBLE, wuhan.findViewById(R.id.home_city).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.home_city).getVisibility());

		wuhan.findViewById(R.id.setdef_bt).performClick();
		assertEquals("武汉", CommonUtils.getDefaultDataFromSharedPref(a));
		// Host.cities marks the default city with an asterisk.
		assertEquals("[武汉*, 北京]", Host.cities().toString());
		Host.idleUntil(() -> list.getChildAt(1).findViewById(R.id.delete_bt).isShown());
		list.getChildAt(1).findViewById(R.id.delete_bt).performClick();
		assertEquals("[武汉*]", Host.cities().toString());

		// Closing the menu fetches for the new default 武汉, whose data line gives 小雨.
		a.findViewById(R.id.left_menu_toggle).performClick();
		assertFalse(list.isShown());
		Host.awaitWeather(service);
		assertEquals("武汉", text(a, R.id.city_name));
		assertEquals("小雨", text(a, R.id.tv_now_weather));
	}

	@Test
	public void theFirstStartOffersTheLocatedCity() throws Exception {
		// The located name carries the 市 suffix, while the screen, preferences and list hold 武汉.
		Host.locateAt("武汉市");
		WertherActivity a = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idleUntil(() -> !dialog.isShowing());
		Host.awaitWeather(service);
		assertEquals("武汉", text(a, R.id.city_name));
		assertEquals("小雨", text(a, R.id.tv_now_weather));
		assertEquals("武汉", CommonUtils.getDefaultDataFromSharedPref(a));
		assertEquals("[武汉*]", Host.cities().toString());
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_mycities)).getCount());
	}

	@Test
	public void declinedKnownOrLaterLocatedCitiesChangeNothing() throws Exception {
		Host.locateAt("北京市");
		launch();
		// 北京市 names the default city already, so no offer appears.
		assertNull("北京 is the default already", ShadowAlertDialog.getLatestAlertDialog());

		Host.locateAt("武汉市");
		WertherActivity second = launch();
		assertNull("a second start does not locate", ShadowAlertDialog.getLatestAlertDialog());
		// The first start cleared the first-login flag, and without it no locating happens.
		assertFalse(CommonUtils.getFirstLoginFromSharedPref(second));

		// Setting the flag again makes a third start locate 武汉 and offer it.
		CommonUtils.setFirstLoginToSharedPref(app, true);
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idleUntil(() -> !dialog.isShowing());
		assertEquals("北京", CommonUtils.getDefaultDataFromSharedPref(app));
		// Declining saves nothing: the default stays and the city list stays empty.
		assertEquals("[]", Host.cities().toString());
	}
}
