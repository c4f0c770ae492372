/*
 * Round-trips beans through the two backup helpers under Robolectric. filled sets each String
 * setter's field to the setter's name without "set". assertKept then compares every non-null
 * String getter of the given bean with the restored one. The string-based helper is checked by
 * joining its three reads into one line.
 */
package com.qs.myweather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.qs.myweather.Common.CurrentDataBackUp;
import com.qs.myweather.Common.CurrentDataBackUpNew;
import com.qs.myweather.bean.FutureWeatherBean;
import com.qs.myweather.bean.PMBean;
import com.qs.myweather.bean.TodayWeatherBean;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Common/CurrentDataBackUp and CurrentDataBackUpNew keep what they are given */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	private Context context = RuntimeEnvironment.getApplication();

	/** sets each String field of the bean but the skipped one to its own name */
	private static <T> T filled(T bean, String skipped) throws Exception {
		// getMethods includes inherited methods, but only setters with a String first parameter
		// are called; for example, setCity stores "City".
		for (Method setter : bean.getClass().getMethods()) {
			if (setter.getName().startsWith("set") && setter.getParameterTypes()[0] == String.class
					&& !setter.getName().equals(skipped)) {
				setter.invoke(bean, setter.getName().substring(3));
			}
		}
		return bean;
	}

	private static void assertKept(Object kept, Object given) throws Exception {
		for (Method getter : given.getClass().getMethods()) {
			if (getter.getName().startsWith("get") && getter.getReturnType() == String.class) {
				Object value = getter.invoke(given);
				// Null values, such as the skipped weather text, are not compared, so a backup
				// that does not restore them still passes.
				if (value != null) {
					assertEquals(getter.getName(), value, getter.invoke(kept));
				}
			}
		}
	}

	@Test
	public void theBackupsGiveBackWhatTheyKeep() throws Exception {
		// today's weather is kept without its weather text
		TodayWeatherBean today = filled(new TodayWeatherBean(), "setWeather_str");
		CurrentDataBackUp.setTodaybean(context, today);
		assertKept(CurrentDataBackUp.getTodaybean(context), today);
		// Passing null as skipped sets every String field, because no setter name equals null.
		PMBean pm = filled(new PMBean(), null);
		CurrentDataBackUp.setPmbean(context, pm);
		assertKept(CurrentDataBackUp.getPmbean(context), pm);
		FutureWeatherBean future = filled(new FutureWeatherBean(), null);
		CurrentDataBackUp.setFuturebean(context, future);
		assertKept(CurrentDataBackUp.getFuturebean(context), future);

		// These setters take ready-made strings, so the test checks only that the three values
		// come back apart and unmixed.
		CurrentDataBackUpNew.setTodaybean(context, "{today}");
		CurrentDataBackUpNew.setFuturebean(context, "{future}");
		CurrentDataBackUpNew.setPmbean(context, "{pm}");
		assertEquals("{today} {future} {pm}", CurrentDataBackUpNew.getTodaybean(context) + " "
				+ CurrentDataBackUpNew.getFuturebean(context) + " " + CurrentDataBackUpNew.getPmbean(context));
	}
}
