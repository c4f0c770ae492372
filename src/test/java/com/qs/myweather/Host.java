package com.qs.myweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.qs.myweather.adapter.MySqliteHelper;
import com.qs.myweather.bean.CityInfo;
import com.qs.myweather.service.WeatherService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import weatherserver.WeatherServer;

/**
 * Plays Android's and the world's part around the app in the tests and the start: the weather
 * server stand-in on a loopback port, the bound WeatherService, a location fix with its address,
 * and the main looper while the replies come in.
 */
class Host {
	/** the tests' weather data, in the format of stubs/server/weatherserver/cities.txt */
	static final String DATA = "北京|晴|00|3|北风|3级|25%|弱|冷|68|良|00 6℃~-5℃,01 4℃~-6℃,02 5℃~-4℃,03 3℃~-7℃"
			+ "|00 1,04 -2,05 -4,06 -1,07 3,08 5,09 2,10 -1\n"
			+ "上海|多云|01|9|东北风|2级|62%|最弱|较冷|52|良|01 11℃~5℃,02 10℃~6℃,07 9℃~5℃,01 12℃~4℃"
			+ "|01 7,01 6,01 6,02 8,02 10,07 9\n"
			+ "武汉|小雨|07|8|东风|2级|80%|最弱|较冷|85|良|07 10℃~4℃,02 9℃~3℃,01 11℃~2℃,00 12℃~3℃"
			+ "|07 5,07 4,02 4,02 6,01 9,01 8\n";

	/** starts the weather server stand-in on data and points the app's weather SDK at it */
	static WeatherServer server(String data) throws IOException {
		Path file = Files.createTempFile("cities", ".txt");
		Files.writeString(file, data);
		return server(file);
	}

	static WeatherServer server(Path data) throws IOException {
		WeatherServer server = WeatherServer.start(data);
		System.setProperty("juhe.host", server.url());
		return server;
	}

	/** Android creates the bound WeatherService for the activity; Robolectric is told how */
	static WeatherService bindWeatherService() {
		Application app = RuntimeEnvironment.getApplication();
		WeatherService service = Robolectric.setupService(WeatherService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, WeatherService.class), service.onBind(null));
		return service;
	}

	/** a location fix whose address is in the given city */
	static void locateAt(String locality) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.59);
		fix.setLongitude(114.31);
		fix.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(locality);
		Geocoder geocoder = ReflectionHelpers.getField(MyWeratherApplication.mLocationClient, "mGeocoder");
		shadowOf(geocoder).setFromLocation(Arrays.asList(address));
	}

	/** runs the main looper until done, for ten seconds at most */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** the city table's names in order, the default one marked with * */
	static List<String> cities() {
		List<String> names = new ArrayList<String>();
		for (CityInfo city : new MySqliteHelper(RuntimeEnvironment.getApplication()).getAllItems()) {
			names.add(city.getCityname() + (city.isIsdefault() ? "*" : ""));
		}
		return names;
	}

	/** waits until the three replies of a fetch are handled */
	static void awaitWeather(WeatherService service) throws InterruptedException {
		idleUntil(() -> !service.getIsRunning());
	}
}
