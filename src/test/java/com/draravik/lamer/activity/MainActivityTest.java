/*
 * Checks MainActivity's start and its home buttons: home shows first with the action bar visible,
 * the game button swaps in the water video and hides the bar, and the AR and beacon buttons each
 * start their own activity.
 */
package com.draravik.lamer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draravik.lamer.R;
import com.draravik.lamer.fragment.FragmentHome;
import com.draravik.lamer.fragment.FragmentVideoGameWater;
import com.draravik.lamer.ibeacon.ActivityBluetooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// setupActivity runs the activity up to resume; idling applies the fragment commit that is
		// still pending.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private Object current(MainActivity activity) {
		// Idles first, as a click's selectItem only queues the transaction.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void startShowsHomeAndTheGameButtonOpensTheWaterVideo() {
		MainActivity activity = start();
		assertTrue(current(activity) instanceof FragmentHome);
		assertTrue(activity.getActionBar().isShowing());

		activity.findViewById(R.id.btn_game).performClick();

		assertTrue(current(activity) instanceof FragmentVideoGameWater);
		assertFalse(activity.getActionBar().isShowing());
	}

	@Test
	public void arAndBeaconButtonsOpenTheirParts() {
		MainActivity activity = start();

		activity.findViewById(R.id.btn_ar).performClick();
		// getNextStartedActivity removes the intent it returns, so the beacon check sees only its
		// own.
		Intent ar = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityARSplash.class.getName(), ar.getComponent().getClassName());

		activity.findViewById(R.id.btn_beacon).performClick();
		Intent beacon = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityBluetooth.class.getName(), beacon.getComponent().getClassName());
	}
}
