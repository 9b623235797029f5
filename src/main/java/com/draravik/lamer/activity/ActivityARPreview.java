/*
 * Shows a preview screen whose layout gets the Thai font overrides; its close button launches the
 * ImageTargets activity.
 */
package com.draravik.lamer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draravik.lamer.R;
import com.draravik.lamer.ar.ImageTargets;
import com.draravik.lamer.utils.Utils;

public class ActivityARPreview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ar_preview);
		
		FrameLayout root = (FrameLayout) findViewById(R.id.root);
		Utils.fontsOverrideThai(this,root);
		
		final ImageView btnClose = (ImageView)findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Start with the ImageTargets class
				Intent i = new Intent(ActivityARPreview.this,ImageTargets.class);
				startActivity(i);
				
				// Finishing right after startActivity drops this screen from the back stack, so
				// pressing Back in ImageTargets does not return to the preview.
				ActivityARPreview.this.finish();
			}
		});
		
	}

}
