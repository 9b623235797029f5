/*
 * Plays a looping sound that a seek bar controls. Each touch on the bar starts the player, and
 * each progress change updates the day label, the target image's alpha and the music stream
 * volume. When progress reaches 24, the bottom controls hide, the sound pauses, a text fades in,
 * and three seconds later the activity switches to FragmentGameLight. The player is paused in
 * onPause and released in onDestroyView, where any pending switch is also cancelled.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

public class FragmentGameSound extends Fragment {

	/**
	 * Created in onCreateView and released in onDestroyView, so it is only valid while the view
	 * exists.
	 */
	private MediaPlayer mp;

	/**
	 * Created on the thread that builds the fragment, so the delayed switch runs there.
	 */
	private Handler mHandler = new Handler();

	private AQuery aq;

	public FragmentGameSound() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_game_sound,
				container, false);
		aq = new AQuery(rootView);

		Utils.fontsOverride(getActivity(), rootView);

		final LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.layout_bottom);

		final TextView tvDay = (TextView) rootView.findViewById(R.id.tv_day);
		final TextView tvMonth = (TextView) rootView
				.findViewById(R.id.tv_month);
		final TextView tvSound = (TextView) rootView
				.findViewById(R.id.tv_sound);
		TextView tv1 = (TextView) rootView.findViewById(R.id.tv1);

		final ImageView imageTarget = (ImageView) rootView
				.findViewById(R.id.imageTarget1);
		Utils.fontsThai(getActivity(), tv1);
		final SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);

		// Looping means the sound plays until it is paused at 24 or when the fragment pauses.
		mp = MediaPlayer.create(getActivity(), R.raw.sound);
		mp.setLooping(true);
		final AudioManager audioManager = (AudioManager) getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		// Sets a fixed starting volume before any drag. After that, the volume follows the bar's
		// progress directly.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Called on every new touch. A paused player resumes from where it stopped.
				mp.start();

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				tvDay.setText("DAY:" + progress);

				// Integer arithmetic happens before the float conversion. For example, 12 gives
				// 1200/24 = 50, so alpha is 0.5, and 5 gives 500/24 = 20, so alpha is 0.2.
				float per = progress * 100 / 24;

				imageTarget.setAlpha(per / 100.0f);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

				// The first time progress lands on 24 this hides the controls, pauses, and schedules
				// the switch. The hidden controls keep a later landing from doing it again.
				if (progress == 24 && layout.getVisibility() == View.VISIBLE) {
					layout.setVisibility(View.INVISIBLE);
					mp.pause();
					// Fades the text in over one second. The listener makes it visible as soon as
					// the fade starts.
					AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
					animate.setDuration(1000);
					tvSound.startAnimation(animate);
					animate.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							tvSound.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});

					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							((MainActivity) getActivity())
									.selectItem(new FragmentGameLight());
						}
					}, 3000);

				}

			}
		});

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the loop when the fragment leaves the foreground; it restarts only on the next
		// drag. A player that has not started yet can't be paused.
		if (mp.isPlaying()) {
			mp.pause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A switch still waiting would find no activity once this fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
		// The player must not be used after this call. onPause runs earlier in the lifecycle, so
		// its isPlaying check comes first.
		mp.release();
	}

}
