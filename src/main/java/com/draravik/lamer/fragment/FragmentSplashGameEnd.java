/*
 * Shows an end-of-game splash. On each resume it fades the image in over one second, then shows
 * two hidden titles and fades them in together. It then waits two seconds on a Timer thread and
 * asks MainActivity to show FragmentQuestion. The titles start INVISIBLE rather than empty, so
 * they keep their layout space while hidden.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentSplashGameEnd extends Fragment {

	private AQuery aq;

	private ImageView image;
	private TextView tvTitle1, tvTitle2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_splash_game_end, container, false);
		aq = new AQuery(view);
		Utils.fontsOverride(getActivity(), view);

		image = (ImageView) view.findViewById(R.id.image);
		tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
		tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
		
		tvTitle1.setVisibility(View.INVISIBLE);
		tvTitle2.setVisibility(View.INVISIBLE);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning here restarts the sequence and schedules another
		// timer.
		AlphaAnimation animate2 = new AlphaAnimation(0.0f, 1.0f);
		animate2.setDuration(1000);
		image.startAnimation(animate2);
		
		animate2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
				// One animation object drives both titles so they stay in step. Visibility is
				// switched on as it starts.
				AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
				animate.setDuration(1000);
				tvTitle1.startAnimation(animate);
				tvTitle2.startAnimation(animate);
				
				animate.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						tvTitle1.setVisibility(View.VISIBLE);
						tvTitle2.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						// selectItem is called on the Timer's own thread. A detached fragment
						// makes the cast fail, and the exception is caught and printed.
						final Timer timer = new Timer();
						TimerTask tt = new TimerTask() {
							
							@Override
							public void run() {
								// The timer's thread ends once this one task has run.
								timer.cancel();
								try{
									((MainActivity)getActivity()).selectItem(new FragmentQuestion());
				
								}catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						};
						// The two-second wait starts after the title fade ends, about two seconds
						// after resume.
						timer.schedule(tt,2000);		
				
						
					}
				});				
			}
		});			
	}

}
