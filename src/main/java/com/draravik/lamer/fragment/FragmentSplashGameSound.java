/*
 * Shows a splash screen that fades in a background image, then fades in the titles, waits two
 * seconds and asks MainActivity to switch to FragmentGameSound. onCreateView inflates the layout,
 * keeps the image and title views in fields and blanks the titles. onResume runs the sequence,
 * with each stage started from the previous stage's onAnimationEnd.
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

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

public class FragmentSplashGameSound extends Fragment {

	private AQuery aq;
	private TextView tvTitle1,tvTitle2;
	private ImageView image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_splash, container, false);
		aq = new AQuery(v);
        Utils.fontsOverride(getActivity(), v);
        
        image = (ImageView) v.findViewById(R.id.image);
        tvTitle1 = (TextView) v.findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) v.findViewById(R.id.tv_title2);
        
        // The titles start empty so nothing shows until the second fade gives them text.
        tvTitle1.setText("");
        tvTitle2.setText("");  
        
        image.setImageResource(R.drawable.bg_06);
        
		return v;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Because this runs in onResume, every return to the fragment replays the whole sequence
		// and schedules another switch.
		final AlphaAnimation animate = new AlphaAnimation(0f, 1f);
		animate.setDuration(1000);
		image.startAnimation(animate);
		
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// One animation object drives both titles, so they fade in together over one
				// second.
				AlphaAnimation animate = new AlphaAnimation(0f, 1f);
				animate.setDuration(1000);
				tvTitle1.startAnimation(animate);
				tvTitle2.startAnimation(animate);
				
				animate.setAnimationListener(new Animation.AnimationListener() {
					// Text is set only as the fade begins: tvTitle1 stays empty and tvTitle2 gets
					// the heading.
					@Override public void onAnimationStart(Animation animation) {
						tvTitle1.setText("");
				        tvTitle2.setText("BIO-FERMENTATION");
					}
					@Override public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The switch happens 2000 ms after the title fade ends, so the screen
						// lasts about four seconds in all.
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// If the fragment is detached, getActivity returns null and the
								// call throws. The exception is printed and no switch happens.
								try {
									MainActivity act = (MainActivity)getActivity();
									act.selectItem(new FragmentGameSound());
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
