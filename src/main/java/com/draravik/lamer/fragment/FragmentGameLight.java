/*
 * Shows a light-switch screen. Its first tap plays a sound, lights the target image, flips the
 * switch image and changes the day and month labels, then runs two delayed steps on a shared
 * Handler. After one second the labels change again, the bottom layout hides and the sound label
 * fades in over one second. Three seconds after that, MainActivity switches to
 * FragmentSplashGameEnd, about four seconds after the tap. onDestroyView drops any steps still
 * pending.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

public class FragmentGameLight extends Fragment {
	private AQuery aq;
	/**
	 * Bound to the looper of the thread that creates the fragment, and shared by both delayed
	 * steps so one call can cancel them together.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.fragment_game_light, container, false);
		aq = new AQuery(root);
		Utils.fontsOverride(getActivity(), root);
		final MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.turnon);
		final LinearLayout layout = (LinearLayout) root
				.findViewById(R.id.layout_bottom);
		final TextView tvDay = (TextView) root.findViewById(R.id.tv_day);
		final TextView tvMonth = (TextView) root.findViewById(R.id.tv_month);
		final TextView tvSound = (TextView) root.findViewById(R.id.tv_sound);
		final ImageView switch_on = (ImageView) root
				.findViewById(R.id.switch1);
		final ImageView imageTarget = (ImageView) root
				.findViewById(R.id.imageTarget);
		TextView tv1 = (TextView) root.findViewById(R.id.tv1);
		Utils.fontsThai(getActivity(), tv1);
		// These are the labels before the tap; the tap and the first delayed step overwrite them
		// in turn.
		tvDay.setText("DAY:28");
		tvMonth.setText("MONTH:2");

		// The first tap starts the timed sequence of text changes and navigation. It tags the
		// switch, so later taps do nothing.
		switch_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switch_on.getTag() != null) {
					return;
				}
				mp.start();
				imageTarget.setAlpha(1.0f);
				switch_on.setImageResource(R.drawable.btn_on);
				tvDay.setText("DAY:19");
				tvMonth.setText("MONTH:3");
				// Any non-null tag blocks later taps; the value false itself is never read.
				switch_on.setTag(false);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tvDay.setText("DAY:31");
						tvMonth.setText("MONTH:4");
						layout.setVisibility(View.INVISIBLE);
						AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
						animate.setDuration(1000L);
						tvSound.startAnimation(animate);
						// tvSound becomes visible from the start callback, so it appears as the
						// fade from alpha 0 begins.
						animate.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
								tvSound.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
							}
						});

						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								((MainActivity) getActivity())
										.selectItem(new FragmentSplashGameEnd());
							}
						}, 3000);
					}
				}, 1000);
			}
		});

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Steps still waiting would find no activity once this fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
	}
}
