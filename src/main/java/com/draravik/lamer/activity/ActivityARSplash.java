/*
 * Splash screen that loops a bundled video and applies the app fonts to its text; the start button
 * opens ActivityARPreview and finishes this screen, so Back from the preview does not return here.
 */
package com.draravik.lamer.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.draravik.lamer.R;
import com.draravik.lamer.utils.Utils;

public class ActivityARSplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar_splash);
		
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		
		TextView tvDetail = (TextView)findViewById(R.id.tv_detail);
		TextView btnStart = (TextView)findViewById(R.id.btn_start);
		
		Utils.fontsOverride(this,root);
		Utils.fontsThai(this,tvDetail);
		Utils.fontsThai(this,btnStart);
		
		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(ActivityARSplash.this,ActivityARPreview.class));
				
				ActivityARSplash.this.finish();
			}
		});
		
		
		final VideoView video = (VideoView) findViewById(R.id.videoView1);
		Uri uri = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.water);
		video.setVideoURI(uri);
		// Loop the video
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				 // Restarting from the completion callback replays the clip each time it ends,
				 // giving an endless loop.
				 video.start();
			}
		});
		video.start();
	}

}
