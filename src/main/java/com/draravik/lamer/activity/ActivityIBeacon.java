/*
 * Inflates the beacon offer layout, then hands its root view to Utils.fontsOverrideThai, which
 * needs setContentView to have run first.
 */
package com.draravik.lamer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draravik.lamer.R;
import com.draravik.lamer.utils.Utils;

/**
 * The offer screen that a near beacon opens.
 */
public class ActivityIBeacon extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ibeacon);
		Utils.fontsOverrideThai(this, findViewById(R.id.root));
	}
}
