/*
 * Each step of the intro is started from the previous animation's end listener, so the chain only
 * moves on when the views actually finish animating. onResume starts the whole chain afresh on
 * every resume, and the last step hands control to MainActivity.selectItem.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

/**
 * Splash shown before FragmentGameSame. The image fades in, then the titles fade in, and 2 s later
 * this fragment is replaced.
 */
public class FragmentSplashGameSame extends Fragment {

	private TextView tvTitle1, tvTitle2;
	private ImageView image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_splash, container, false);
		Utils.fontsOverride(getActivity(), v);

		image = (ImageView) v.findViewById(R.id.image);
		tvTitle1 = (TextView) v.findViewById(R.id.tv_title1);
		tvTitle2 = (TextView) v.findViewById(R.id.tv_title2);

		// Titles start blank so nothing shows before their fade; their text is filled in when that
		// fade starts.
		tvTitle1.setText("");
		tvTitle2.setText("");

		image.setImageResource(R.drawable.bg_04);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		AlphaAnimation animate = new AlphaAnimation(0f, 1f);
		animate.setDuration(1000);
		image.startAnimation(animate);

		// The listener is set after startAnimation, but the animation only begins on the next
		// drawn frame, so its end callback still fires.
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				AlphaAnimation animate = new AlphaAnimation(0f, 1f);
				animate.setDuration(1000);
				tvTitle1.startAnimation(animate);
				// Both titles share one animation object and so fade in step.
				tvTitle2.startAnimation(animate);

				animate.setAnimationListener(new Animation.AnimationListener() {
					@Override public void onAnimationStart(Animation animation) {
						tvTitle1.setText("Vitamins & Minerals");
						tvTitle2.setText("NUTRIENT RICH");
					}
					@Override public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The Handler binds to the looper of the thread running this callback, the
						// UI thread, so the switch runs there after 2000 ms.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// If the fragment is detached by then, getActivity() is null and
								// the call throws; the catch logs it instead of crashing.
								try {
									((MainActivity) getActivity()).selectItem(new FragmentGameSame());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 2000);
					}
				});
			}
		});
	}

}
