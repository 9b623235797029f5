/*
 * Drives the AR letter hunt under Robolectric: home through splash and preview to the scanner,
 * then the result screen for a single find and for the fifth. Sightings are injected through
 * TargetCamera.see, and the paused main looper is advanced to step the dialogs' timed changes.
 * Finds live in the static Valiable.positionCheck array.
 */
package com.draravik.lamer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.draravik.lamer.R;
import com.draravik.lamer.ar.ImageTargets;
import com.draravik.lamer.ar.TargetCamera;
import com.draravik.lamer.utils.Valiable;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ARHuntTest {

	@Before
	public void reset() {
		// positionCheck is static and outlives each activity, so earlier tests' finds would
		// otherwise leak into later ones.
		Arrays.fill(Valiable.positionCheck, false);
	}

	private static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Takes the oldest intent the activity started and fails unless it targets the expected class.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Starts the activity from the very intent the app sent, so extras such as position reach
		// it.
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	private static int res(ImageView v) {
		// Gives the drawable resource id the image was loaded from, for comparing against
		// R.drawable values.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeLeadsThroughSplashAndPreviewToTheScannerWhichOpensTheLetterSeen() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		idle(0);
		home.findViewById(R.id.btn_ar).performClick();
		ActivityARSplash splash = open(home, ActivityARSplash.class);

		VideoView video = splash.findViewById(R.id.videoView1);
		ShadowVideoView shadowVideo = shadowOf(video);
		assertEquals("android.resource://com.draravik.lamer/" + R.raw.water, shadowVideo.getVideoURIString());
		video.pause();
		// Completing the clip makes the splash start it again, leaving the shadow in START.
		shadowVideo.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

		splash.findViewById(R.id.btn_start).performClick();
		assertTrue(splash.isFinishing());
		ActivityARPreview preview = open(splash, ActivityARPreview.class);
		preview.findViewById(R.id.btn_close).performClick();
		assertTrue(preview.isFinishing());

		// The scanner is only created here, so its loading indicator can be reset before onResume
		// sends the show message.
		ActivityController<ImageTargets> controller =
				Robolectric.buildActivity(ImageTargets.class, next(preview, ImageTargets.class)).create();
		ImageTargets scanner = controller.get();
		idle(0);
		View loading = scanner.findViewById(R.id.loading_indicator);
		loading.setVisibility(View.GONE);
		controller.start().resume();
		// Running only the first queued task, the show message from onResume, makes the indicator
		// visible; draining the rest of the queue hides it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, loading.getVisibility());
		idle(0);
		assertEquals(View.GONE, loading.getVisibility());

		// "x" is not a target name, so nothing starts; "m" is third in the list and arrives as
		// position 2.
		TargetCamera.see("x");
		assertNull(shadowOf(scanner).getNextStartedActivity());
		TargetCamera.see("m");
		assertEquals(2, next(scanner, ActivityARResult2.class).getIntExtra("position", -1));
	}

	/** The scanner sees the letter and opens its result, as the app joins them. */
	private static ActivityARResult2 found(String letter) {
		ImageTargets scanner = Robolectric.setupActivity(ImageTargets.class);
		TargetCamera.see(letter);
		return open(scanner, ActivityARResult2.class);
	}

	@Test
	public void aFindShowsItsTitleThenItsLetterAndContinueReturnsToTheScanner() {
		ActivityARResult2 activity = found("m");
		// Index 2 is the letter m, and its piece image im3 is the one shown.
		assertTrue(Valiable.positionCheck[2]);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.im3).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.im1).getVisibility());
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.moisture, res((ImageView) first.findViewById(R.id.image)));

		// After 3 s the title dialog closes and a second one shows the found letter.
		idle(3);
		assertFalse(first.isShowing());
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.m, res((ImageView) second.findViewById(R.id.imageTarget)));
		second.findViewById(R.id.btn_continues).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFifthFindCompletesFadesInTheFullImageAndCongratulatesWithTheDeviceCode() {
		// The congratulation dialog shows this id cut to its first six characters, abcdef.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef123456");
		// Marks the first four letters found, so finding r, the fifth, completes the set.
		Arrays.fill(Valiable.positionCheck, 0, 4, true);
		ActivityARResult2 activity = found("r");
		for (int id : new int[] { R.id.im1, R.id.im2, R.id.im3, R.id.im4, R.id.im5 }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		idle(3);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Completed !!", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.INVISIBLE, done.findViewById(R.id.btn_continues).getVisibility());

		View full = activity.findViewById(R.id.imageFull);
		// Another 3 s closes the completion dialog and shows the full image, which is hidden 5 s
		// later before the congratulation dialog appears.
		idle(3);
		assertFalse(done.isShowing());
		assertEquals(View.VISIBLE, full.getVisibility());
		idle(5);
		assertEquals(View.GONE, full.getVisibility());

		Dialog congrats = ShadowDialog.getLatestDialog();
		assertEquals("abcdef", ((EditText) congrats.findViewById(R.id.edt)).getText().toString());
		congrats.dismiss();
		// Dismissing the dialog leads home in a fresh task, with the earlier activity stack
		// cleared.
		idle(0);
		Intent home = next(activity, MainActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
