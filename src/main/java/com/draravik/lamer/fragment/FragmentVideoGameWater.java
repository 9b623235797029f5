/*
 * Plays the bundled water video under the titles "Create Your Own" and "MOISTURIZER", then
 * switches to FragmentSplashGameDrag when playback completes. The action bar is turned off through
 * MainActivity first. The titles are hidden until the player is prepared, and then fade in over
 * two seconds as the video starts. There is no skip control here, so only completion moves on.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

public class FragmentVideoGameWater extends Fragment {

	private AQuery aq;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video, container, false);
		aq = new AQuery(v);
        Utils.fontsOverride(getActivity(), v);
        
        // This static call runs before the views are wired up, so it takes effect before the video
        // is shown.
        MainActivity.disableActionBar();
        
        final VideoView video = (VideoView) v.findViewById(R.id.videoView1);
        final TextView tvTitle1 = (TextView) v.findViewById(R.id.tv_title1);
        final TextView tvTitle2 = (TextView) v.findViewById(R.id.tv_title2);
        
        // The text is set now but stays invisible until onPrepared shows it.
        tvTitle1.setText("Create Your Own");
        tvTitle2.setText("MOISTURIZER");   
        
        tvTitle1.setVisibility(View.GONE);
        tvTitle2.setVisibility(View.GONE);
        
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.water);
        
		video.setVideoURI(uri);
        
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        @Override
	        public void onPrepared(MediaPlayer mediaPlayer) {
	        	video.start();
	        	AlphaAnimation animate = new AlphaAnimation(0f, 1f);
	    		animate.setDuration(2000);
	    		tvTitle1.startAnimation(animate);
	    		tvTitle2.startAnimation(animate);
	    		tvTitle1.setVisibility(View.VISIBLE);
	    		tvTitle2.setVisibility(View.VISIBLE);
	        }
	    });
		
		// Completion is the only exit. A null activity makes the call throw, and the exception is
		// caught and printed.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override public void onCompletion(MediaPlayer arg0) {
				try {
					MainActivity act = (MainActivity)getActivity();
					act.selectItem(new FragmentSplashGameDrag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
        
		return v;
	}
	
}
