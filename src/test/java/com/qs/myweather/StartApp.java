/*
 * Each printed field comes from show, which puts a label before a TextView's current text. The
 * three day rows and five hour slots are walked as arrays of view ids, so the array order sets the
 * printed order. The server is stopped once the service reports the fetch done, before any view is
 * read.
 */
package com.qs.myweather;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.qs.myweather.service.WeatherService;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import weatherserver.WeatherServer;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=StartApp` (not part of the test run).
 * The weather server stand-in serves stubs/server/weatherserver/cities.txt on a loopback port;
 * the launcher activity of the manifest runs through its lifecycle; what it shows is printed
 * and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		// The path is relative, so the run must start in the project directory.
		WeatherServer server = Host.server(Paths.get("stubs/server/weatherserver/cities.txt"));
		// Set up before the launcher activity is built, because that activity binds to the service
		// during setup.
		WeatherService service = Host.bindWeatherService();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The resolved class name is loaded directly, so the run follows whichever activity the
		// manifest marks as the launcher.
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		// Waits until the service stops running, so the views hold fetched values by the time they
		// are read.
		Host.awaitWeather(service);
		server.stop();

		System.out.println(show(activity, "城市", R.id.city_name) + show(activity, "天气", R.id.tv_now_weather)
				+ show(activity, "当前", R.id.tv_noew_temp) + show(activity, "今天", R.id.tv_today_temp)
				+ show(activity, "发布", R.id.tv_release));
		int[][] days = { { R.id.tv_nextone_week, R.id.tv_nextone_hightemp, R.id.tv_nextone_lowtemp },
				{ R.id.tv_nexttwo_week, R.id.tv_nexttwo_hightemp, R.id.tv_nexttwo_lowtemp },
				{ R.id.tv_nextthree_week, R.id.tv_nextthree_hightemp, R.id.tv_nextthree_lowtemp } };
		for (int[] day : days) {
			System.out.println(show(activity, "", day[0]) + show(activity, "高", day[1]) + show(activity, "低", day[2]));
		}
		// Each pair is a time label and its temperature, and all five pairs print on one line.
		int[][] hours = { { R.id.tv_next_seven, R.id.tv_next_seven_temp }, { R.id.tv_next_ten, R.id.tv_next_ten_temp },
				{ R.id.tv_next_one, R.id.tv_next_one_temp }, { R.id.tv_next_four, R.id.tv_next_four_temp },
				{ R.id.tv_next_seven_a, R.id.tv_next_seven_a_temp } };
		for (int[] hour : hours) {
			System.out.print(show(activity, "", hour[0]) + show(activity, "", hour[1]));
		}
		System.out.println();
		System.out.println(show(activity, "AQI", R.id.tv_aqi) + show(activity, "空气", R.id.tv_aqi_desc)
				+ show(activity, "风", R.id.tv_wind) + show(activity, "湿度", R.id.tv_humidity)
				+ show(activity, "紫外线", R.id.tv_blue_strongth) + show(activity, "穿衣", R.id.tv_dress));

		View root = activity.getWindow().getDecorView();
		// The decor view is laid out for the configured screen. At xhdpi, 360 dp is 720 pixels
		// wide, so the bitmap is never empty.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect; compress returns false
			// if writing fails.
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("画面: target/start.png");
	}

	private static String show(Activity activity, String label, int id) {
		// Throws if the id is not in the launched layout, because findViewById then returns null.
		return label + ((TextView) activity.findViewById(id)).getText() + "  ";
	}
}
