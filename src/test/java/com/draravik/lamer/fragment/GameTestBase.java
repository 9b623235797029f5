/*
 * Gives each game test a fresh MainActivity run to resume, plus helpers to swap fragments, advance
 * the main looper, wait out timers and read views. Under Robolectric's paused looper, posted work
 * and fragment commits only run when a helper idles.
 */
package com.draravik.lamer.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draravik.lamer.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts the app and gives the host's decoder media info, so MediaPlayer.create plays; the game's
 * and the quiz's tests run from here.
 */
public abstract class GameTestBase {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startApp() {
		// Every data source reports 1000 ms of length and no preparation delay, so created players
		// reach PREPARED at once.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Counts the screens of this type that open from now on. */
	int[] opened(final Class<? extends Fragment> type) {
		// A one-cell array lets the callback add to a count the caller still holds.
		final int[] count = new int[1];
		// false limits counting to fragments of the activity's own manager, not nested ones.
		activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
				count[0] += type.isInstance(f) ? 1 : 0;
			}
		}, false);
		return count;
	}

	Fragment show(Fragment fragment) {
		activity.selectItem(fragment);
		// selectItem's commit is queued, so idling runs it before the fragment is returned.
		idle(0);
		return fragment;
	}

	Fragment current() {
		idle(0);
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits out a java.util.Timer task, which runs in real time on its own thread. */
	void waitForTimer(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle(0);
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
