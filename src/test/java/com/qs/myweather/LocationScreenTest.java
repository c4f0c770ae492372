/*
 * Opens MainActivity, registers a receiver for the located-city broadcast and collects each city
 * name it sends. It then presses the screen's start and stop buttons, found by their order.
 * Running the main looper for five seconds shows whether the client reported exactly once or not
 * at all.
 */
package com.qs.myweather;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.qs.myweather.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The location screen (MainActivity) with the shared client and the manifest's receiver */
@RunWith(RobolectricTestRunner.class)
public class LocationScreenTest {
	private List<String> located = new ArrayList<String>();

	private ViewGroup open() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Registered on the activity, so it hears the same broadcast that the application's
		// location listener sends.
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				located.add(intent.getStringExtra("getCityName"));
			}
		}, new IntentFilter(CommonUtils.GET_CITY_ACTION));
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startGpsLocatesOnceAndTheManifestReceiverStopsTheClient() {
		// Set before the screen opens, so the fix and its address are ready when start is pressed.
		Host.locateAt("武汉市");
		ViewGroup buttons = open();
		buttons.getChildAt(0).performClick();
		assertEquals("open click", ShadowToast.getTextOfLatestToast());
		// the scan span of initLocation is 1000 ms: without the stop it would locate again
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("[武汉市]", located.toString());
	}

	@Test
	public void stopGpsStopsTheClient() {
		Host.locateAt("武汉市");
		ViewGroup buttons = open();
		buttons.getChildAt(0).performClick();
		// Stopping right after starting leaves no location to broadcast within the five seconds.
		buttons.getChildAt(1).performClick();
		assertEquals("close click", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("[]", located.toString());
	}
}
