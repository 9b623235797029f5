/*
 * Walks the first half of the game, fragment by fragment: the water video, the drag splash and
 * drag game, the plane video, the matching splash and matching game, and the adapter behind its
 * rows. Each test shows a fragment in MainActivity, fires the listeners Robolectric records, then
 * advances the main looper and checks what replaced it.
 */
package com.draravik.lamer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.draravik.lamer.R;
import com.draravik.lamer.model.GameImage;
import com.draravik.lamer.utils.AdapterGameSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestBase {

	/**
	 * Video URIs are android.resource ones ending in the raw resource id, so the last path segment
	 * parses back to an R.raw value.
	 */
	private int videoId(VideoView video) {
		String uri = shadowOf(video).getVideoURIString();
		assertEquals("android.resource", Uri.parse(uri).getScheme());
		return Integer.parseInt(Uri.parse(uri).getLastPathSegment());
	}

	@Test
	public void waterVideoShowsTitlesWhenPreparedAndOpensDragSplashWhenDone() {
		show(new FragmentVideoGameWater());
		VideoView video = view(R.id.videoView1);
		assertEquals(R.raw.water, videoId(video));
		TextView title = view(R.id.tv_title2);
		assertEquals(View.GONE, title.getVisibility());

		ShadowVideoView shadow = shadowOf(video);
		// The titles stay hidden until the video reports it is prepared.
		shadow.getOnPreparedListener().onPrepared(null);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("MOISTURIZER", title.getText().toString());

		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(current() instanceof FragmentSplashGameDrag);
	}

	@Test
	public void dragSplashFadesInTitlesThenOpensDragGame() throws Exception {
		show(new FragmentSplashGameDrag());
		assertEquals("HAND HARVESTING", ((TextView) view(R.id.tv_title2)).getText().toString());
		assertTrue(current() instanceof FragmentSplashGameDrag);
		// That splash switches from a java.util.Timer thread, so only real sleeping lets it fire.
		waitForTimer(2500);
		assertTrue(current() instanceof FragmentGameDrag);
	}

	private DragEvent drag(int action, View local, boolean result) {
		// DragEvent has no public constructor, so the test takes one from its hidden obtain method
		// and sets the action, the local state (the dragged view) and the drop result directly.
		DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
		ReflectionHelpers.setField(event, "mAction", action);
		ReflectionHelpers.setField(event, "mLocalState", local);
		ReflectionHelpers.setField(event, "mDragResult", result);
		return event;
	}

	@Test
	public void dropsOnTheJugHideEachItemAndTheThirdOpensThePlaneVideo() {
		FragmentGameDrag game = (FragmentGameDrag) show(new FragmentGameDrag());
		View jug = view(R.id.imageJug);
		int[][] ids = { { R.id.imageDrag1, R.id.image1, R.id.tv1 },
				{ R.id.imageDrag2, R.id.image2, R.id.tv2 }, { R.id.imageDrag3, R.id.image3, R.id.tv3 } };
		for (int[] item : ids) {
			View drag = view(item[0]);
			ViewGroup parent = (ViewGroup) drag.getParent();
			// Drops each item straight onto the jug, skipping the touch that would start a real
			// drag.
			game.onDrag(jug, drag(DragEvent.ACTION_DROP, drag, true));
			// A drop detaches the dragged view from its parent and hides that item's picture and
			// label.
			assertNull(drag.getParent());
			assertEquals(-1, parent.indexOfChild(drag));
			assertEquals(View.INVISIBLE, view(item[1]).getVisibility());
			assertEquals(View.INVISIBLE, view(item[2]).getVisibility());
			MediaPlayer drop = ReflectionHelpers.getField(game, "mp");
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(drop).getState());
		}
		assertTrue(current() instanceof FragmentVideoGamePlane);
	}

	@Test
	public void aDragThatNoOneTakesShowsTheImageAgain() {
		FragmentGameDrag game = (FragmentGameDrag) show(new FragmentGameDrag());
		View drag = view(R.id.imageDrag2);
		// Touching an item hides it while it is dragged.
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.INVISIBLE, drag.getVisibility());

		// A drag ending with a false result, taken by no target, makes the item visible again in
		// place.
		game.onDrag(view(R.id.imageJug), drag(DragEvent.ACTION_DRAG_ENDED, drag, false));
		assertEquals(View.VISIBLE, drag.getVisibility());
		assertNotNull(drag.getParent());
		assertTrue(current() instanceof FragmentGameDrag);
	}

	@Test
	public void planeVideoOpensTheSameSplashOnLongPressOrCompletion() {
		show(new FragmentVideoGamePlane());
		VideoView video = view(R.id.videoView1);
		assertEquals(R.raw.plane, videoId(video));
		// A long press on the slide button skips the video to the same splash its completion
		// opens.
		view(R.id.btn_slide).performLongClick();
		assertTrue(current() instanceof FragmentSplashGameSame);

		show(new FragmentVideoGamePlane());
		shadowOf((VideoView) view(R.id.videoView1)).getOnCompletionListener().onCompletion(null);
		assertTrue(current() instanceof FragmentSplashGameSame);
	}

	@Test
	public void sameSplashFadesInTitlesThenOpensTheMatchingGame() {
		show(new FragmentSplashGameSame());
		assertEquals("NUTRIENT RICH", ((TextView) view(R.id.tv_title2)).getText().toString());
		// The splash still shows at 1.9 s and has switched by 2 s.
		idle(1900);
		assertTrue(current() instanceof FragmentSplashGameSame);
		idle(100);
		assertTrue(current() instanceof FragmentGameSame);
	}

	/** The button whose name matches the target (right) or the first that does not (wrong). */
	private View button(boolean right) {
		// The target image's tag holds the name of the item to find.
		String target = (String) view(R.id.imageTarget).getTag();
		LinearLayout row = view(R.id.horizontal);
		for (int i = 0; i < row.getChildCount(); i++) {
			ViewGroup item = (ViewGroup) row.getChildAt(i);
			// Each row item holds the image button first and its name label second.
			String name = ((TextView) item.getChildAt(1)).getText().toString();
			if (name.equals(target) == right) {
				return item.getChildAt(0);
			}
		}
		throw new AssertionError("no such button");
	}

	@Test
	public void fiveRightTapsInTimeOpenTheSoundSplash() {
		FragmentGameSame game = (FragmentGameSame) show(new FragmentGameSame());
		// The game lays out five items and starts its countdown at 5.
		assertEquals(5, ((LinearLayout) view(R.id.horizontal)).getChildCount());
		assertEquals("5", text(R.id.tv_countdown));

		button(false).performClick();
		MediaPlayer wrong = ReflectionHelpers.getField(game, "mpWrong");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(wrong).getState());

		for (int score = 1; score <= 5; score++) {
			// Waiting 3.5 s of the 5 s countdown before each right tap shows the countdown
			// restarts on every hit, or time would run out.
			idle(3500);
			String target = (String) view(R.id.imageTarget).getTag();
			button(true).performClick();
			assertEquals(score + "/5", text(R.id.tv_score));
			if (score < 5) {
				// Each hit before the fifth picks a different target and, once the looper runs,
				// resets the countdown to 5.
				assertNotEquals(target, view(R.id.imageTarget).getTag());
				idle(0);
				assertEquals("5", text(R.id.tv_countdown));
			}
		}
		MediaPlayer right = ReflectionHelpers.getField(game, "mpRight");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(right).getState());
		// The fifth hit plays the right sound and opens the sound splash with no score dialog.
		assertTrue(current() instanceof FragmentSplashGameSound);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void timeoutShowsTheScoreWithReplayAndSkip() {
		show(new FragmentGameSame());
		button(true).performClick();
		// The countdown reads 2 after 3 s and 0 after 5.5 s, when the score dialog shows the
		// single hit as 1/5.
		idle(3000);
		assertEquals("2", text(R.id.tv_countdown));
		idle(2500);
		assertEquals("0", text(R.id.tv_countdown));
		Dialog end = ShadowDialog.getLatestDialog();
		assertTrue(end.isShowing());
		assertEquals("คะแนนของคุณ 1/5", ((TextView) end.findViewById(R.id.tv_score)).getText().toString());

		// Replay closes the dialog and restarts with the countdown at 5 and the score at 0/5; the
		// next timeout builds a new dialog.
		end.findViewById(R.id.btn_start).performClick();
		assertFalse(end.isShowing());
		assertEquals("5", text(R.id.tv_countdown));
		assertEquals("0/5", text(R.id.tv_score));
		idle(5500);
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotEquals(end, again);
		assertEquals("คะแนนของคุณ 0/5", ((TextView) again.findViewById(R.id.tv_score)).getText().toString());
		// Skip goes from the matching game straight to the sound game, bypassing its splash.
		again.findViewById(R.id.btn_skip).performClick();
		assertTrue(current() instanceof FragmentGameSound);
	}

	@Test
	public void adapterShowsEachRowsImageAndName() {
		GameImage kelp = new GameImage();
		kelp.Name = "Giant Sea Kelp";
		kelp.Image = R.drawable.h11_crop;
		AdapterGameSame adapter = new AdapterGameSame(activity, Arrays.asList(kelp));
		// An empty LinearLayout is passed as the parent for inflating the row.
		View row = adapter.getView(0, null, new LinearLayout(activity));
		assertEquals("Giant Sea Kelp", ((TextView) row.findViewById(R.id.title)).getText().toString());
		ImageView image = row.findViewById(R.id.image);
		assertEquals(R.drawable.h11_crop, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
