package com.qs.myweather;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource that the app defines carries the id that the committed R.java gives its name */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void resourcesCarryTheIdsOfR() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.qs.myweather");
				if (field.getType() == int.class && id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					defined++;
				}
			}
		}
		// 267 arrays, 78 drawables, 10 layouts, 6 strings, 1 dimen and 66 ids
		assertEquals(428, defined);
	}
}
