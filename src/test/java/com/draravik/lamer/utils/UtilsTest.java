/*
 * Pins Utils' helpers as they behave now: email checks, money formatting, empty checks and the dp
 * and pixel conversions at a fixed density.
 */
package com.draravik.lamer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void helperRulesAsTheyStand() {
		// Only a well-formed gmail.com address counts as valid.
		assertTrue(Utils.isValidEmail("someone.else@gmail.com"));
		// A well-formed address on another domain fails, and so does one without the @.
		assertFalse(Utils.isValidEmail("someone@example.com"));
		assertFalse(Utils.isValidEmail("someone gmail.com"));

		// A digit string gets comma grouping; one with a decimal part or letters comes back
		// unchanged.
		assertEquals("1,234,567", Utils.formatMoney("1234567"));
		assertEquals("12.50", Utils.formatMoney("12.50"));
		assertEquals("abc", Utils.formatMoney("abc"));

		assertTrue(Utils.isEmpty(null));
		assertTrue(Utils.isEmpty(""));
		assertFalse(Utils.isEmpty(" "));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pixelsAndDpFollowTheScreenDensity() {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		// xhdpi has a density of 2, so 100 px is 50 dp and 50 dp is 100 px.
		assertEquals(50, Utils.getDp(windows, 100));
		assertEquals(100, Utils.getPixel(windows, 50));
	}
}
