/*
 * Shows a loading indicator and starts TargetCamera on each resume, hides the indicator once the
 * camera reports ready, and stops the camera on pause. A recognised target name becomes its list
 * index and goes to ActivityARResult2 as the position extra.
 */
package com.draravik.lamer.ar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draravik.lamer.R;
import com.draravik.lamer.activity.ActivityARResult2;

import java.util.Arrays;
import java.util.List;

/**
 * The camera screen that looks for the five printed letters. A letter seen opens ActivityARResult2
 * with its position.
 */
public class ImageTargets extends Activity implements TargetCamera.Listener {

	/**
	 * Target names in ActivityARResult2's order, so a name's index is its position there.
	 */
	static final List<String> TARGETS = Arrays.asList("l", "a", "m", "e", "r");

	private final LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);
	private final TargetCamera mCamera = new TargetCamera(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_overlay);
		// The handler must have this view before it handles the show message sent from onResume.
		loadingDialogHandler.mLoadingDialogContainer = findViewById(R.id.loading_indicator);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);
		mCamera.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCamera.stop();
	}

	@Override
	public void onCameraReady() {
		loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
	}

	@Override
	public void onTargetFound(String name) {
		// Unknown names give -1 and are ignored; "m" gives 2, the position the result screen
		// reads.
		int position = TARGETS.indexOf(name);
		if (position < 0) {
			return;
		}
		Intent i = new Intent(this, ActivityARResult2.class);
		i.putExtra("position", position);
		startActivity(i);
	}
}
