/*
 * Covers the last stretch of the game: the sound splash, the sound game's day slider, the light
 * switch and the end splash that opens the quiz. Each step advances the main looper by set
 * amounts, then reads which fragment fills the content and what state the shadowed players are in.
 */
package com.draravik.lamer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draravik.lamer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameEndTest extends GameTestBase {

	@Test
	public void soundSplashFadesInTitleThenOpensTheSoundGame() {
		show(new FragmentSplashGameSound());
		assertEquals("BIO-FERMENTATION", text(R.id.tv_title2));
		// At 1.9 s the splash still shows; the switch to the sound game lands by 2 s.
		idle(1900);
		assertTrue(current() instanceof FragmentSplashGameSound);
		idle(100);
		assertTrue(current() instanceof FragmentGameSound);
	}

	@Test
	public void soundGameFollowsTheBarAndAt24OpensTheLightGame() {
		FragmentGameSound game = (FragmentGameSound) show(new FragmentGameSound());
		SeekBar bar = view(R.id.seekBar1);
		// Reads the fragment's private player by reflection; it is prepared and looping before any
		// touch.
		MediaPlayer sound = ReflectionHelpers.getField(game, "mp");
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(sound.isLooping());
		assertEquals(State.PREPARED, shadowOf(sound).getState());

		SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
		// Touching the bar starts the sound.
		touch.onStartTrackingTouch(bar);
		assertEquals(State.STARTED, shadowOf(sound).getState());

		bar.setProgress(5);
		assertEquals("DAY:5", text(R.id.tv_day));
		// 500 / 24 is 20 in integers, so the alpha is 0.2, not 0.208.
		assertEquals(0.2f, ((ImageView) view(R.id.imageTarget1)).getAlpha(), 0.0001f);
		// The day also sets the music stream volume, so day 5 gives volume 5.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		bar.setProgress(24);
		assertEquals("DAY:24", text(R.id.tv_day));
		assertEquals(1f, ((ImageView) view(R.id.imageTarget1)).getAlpha(), 0.0001f);
		assertEquals(View.INVISIBLE, view(R.id.layout_bottom).getVisibility());
		assertEquals(State.PAUSED, shadowOf(sound).getState());
		// Counting starts here, so only light games opened by reaching day 24 are counted.
		int[] lights = opened(FragmentGameLight.class);
		bar.setProgress(20); // back below 24 and onto it again in the same drag
		bar.setProgress(24);
		// tv_sound shows 1 s after day 24, and the switch comes about 2 s after that.
		idle(1000);
		assertEquals(View.VISIBLE, view(R.id.tv_sound).getVisibility());
		idle(1900);
		assertTrue(current() instanceof FragmentGameSound);
		idle(100);
		assertTrue(current() instanceof FragmentGameLight);
		// Reaching 24 twice in one drag still opened the light game only once, and the player ends
		// released after the switch.
		assertEquals(1, lights[0]);
		assertEquals(State.END, shadowOf(sound).getState());
	}

	@Test
	public void soundGamePausedBeforeATouchPlaysOnTheNextDragAndLeavingStopsTheSwitch() {
		FragmentGameSound game = (FragmentGameSound) show(new FragmentGameSound());
		MediaPlayer sound = ReflectionHelpers.getField(game, "mp");
		// As on a device, a call in the wrong state puts the player in its error state.
		shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// A pause and resume before any touch must leave the player able to start on the next
		// drag.
		controller.pause().resume();
		SeekBar bar = view(R.id.seekBar1);
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		assertEquals(State.STARTED, shadowOf(sound).getState());

		bar.setProgress(24);
		// Leaving before the switch fires must not pull the light game in later.
		show(new FragmentHome());
		idle(3000);
		assertTrue(current() instanceof FragmentHome);
	}

	@Test
	public void lightSwitchTurnsTheLightOnThenOpensTheEndSplash() {
		MediaPlayer[] created = new MediaPlayer[1];
		// The create listener catches the player the fragment makes, as the test has no other
		// handle to it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		show(new FragmentGameLight());
		assertEquals("DAY:28", text(R.id.tv_day));
		ImageView light = view(R.id.switch1);
		long tap = SystemClock.uptimeMillis();
		int[] ends = opened(FragmentSplashGameEnd.class);
		// The second tap checks that the light stays on instead of toggling back.
		light.performClick();
		light.performClick();
		assertEquals(State.STARTED, shadowOf(created[0]).getState());
		assertEquals(1f, ((ImageView) view(R.id.imageTarget)).getAlpha(), 0f);
		assertEquals(R.drawable.btn_on, shadowOf(light.getDrawable()).getCreatedFromResId());
		// Right after the taps the dates read day 19 of month 3, and 1 s later day 31 of month 4.
		assertEquals("DAY:19", text(R.id.tv_day));
		assertEquals("MONTH:3", text(R.id.tv_month));

		idle(1000);
		assertEquals("DAY:31", text(R.id.tv_day));
		assertEquals("MONTH:4", text(R.id.tv_month));
		assertEquals(View.VISIBLE, view(R.id.tv_sound).getVisibility());
		// The fade runs the host's clock on; the switch comes 4 s after the tap.
		idle(tap + 3900 - SystemClock.uptimeMillis());
		assertTrue(current() instanceof FragmentGameLight);
		idle(200);
		assertTrue(current() instanceof FragmentSplashGameEnd);
		assertEquals(1, ends[0]);

		// A second run checks that leaving right after the tap keeps the pending switch from
		// happening.
		show(new FragmentGameLight());
		view(R.id.switch1).performClick();
		show(new FragmentHome()); // left before the switch
		idle(5000);
		assertTrue(current() instanceof FragmentHome);
	}

	@Test
	public void endSplashShowsItsTitlesThenOpensTheQuiz() throws Exception {
		show(new FragmentSplashGameEnd());
		assertEquals(View.VISIBLE, view(R.id.tv_title1).getVisibility());
		assertTrue(current() instanceof FragmentSplashGameEnd);
		// The end splash switches from a java.util.Timer, so the test sleeps in real time.
		waitForTimer(2500);
		assertTrue(current() instanceof FragmentQuestion);
	}
}
