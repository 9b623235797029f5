/*
 * Plays the bundled plane video and moves on to FragmentSplashGameSame, either when playback ends
 * or on a long press of the slide button. The title views are emptied and hidden at first. Once
 * the player is prepared, the video starts and the titles are shown with a two-second fade. Both
 * exits go through the same guarded MainActivity.selectItem call.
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
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;

public class FragmentVideoGamePlane extends Fragment {

	private AQuery aq;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video, container, false);
		aq = new AQuery(v);
        Utils.fontsOverride(getActivity(), v);
        
        // A long press on this frame acts as a skip past the video.
        FrameLayout btnSlide = (FrameLayout) v.findViewById(R.id.btn_slide);
        final VideoView video = (VideoView) v.findViewById(R.id.videoView1);
        final TextView tvTitle1 = (TextView) v.findViewById(R.id.tv_title1);
        final TextView tvTitle2 = (TextView) v.findViewById(R.id.tv_title2);
        
        tvTitle1.setText("");
        tvTitle2.setText(""); 
        
        // The titles stay GONE until onPrepared, so they cannot appear before the video is ready.
        tvTitle1.setVisibility(View.GONE);
        tvTitle2.setVisibility(View.GONE);
        
        // This android.resource URI addresses the video by its generated resource id.
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.plane);
        
		video.setVideoURI(uri);
		
		// Playback starts only once preparation completes, and the title fade runs alongside it.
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
		
		// When the video ends, the next screen is chosen. A detached fragment (null activity)
		// makes the call throw, and the exception is caught and printed.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override public void onCompletion(MediaPlayer arg0) {
				try {
					MainActivity act = (MainActivity)getActivity();
					act.selectItem(new FragmentSplashGameSame());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btnSlide.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				try {
					MainActivity act = (MainActivity)getActivity();
					act.selectItem(new FragmentSplashGameSame());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the long click unconsumed, so the view may still treat
				// the press as an ordinary click.
				return false;
			}
		});
		
		
        
		return v;
	}
	
	
	

	    static final int MIN_DISTANCE = 150;
	    private float x1,x2;


}
