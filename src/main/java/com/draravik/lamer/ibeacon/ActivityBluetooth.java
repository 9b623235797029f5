/*
 * Lets the user start the Scan service from one button, but only when Bluetooth is already on and
 * LE is supported. Each time the activity is created, it first stops any Scan that is already
 * running.
 */
package com.draravik.lamer.ibeacon;

import android.app.Activity;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draravik.lamer.R;

public class ActivityBluetooth extends Activity {

	 private BluetoothUtils mBluetoothUtils;
	 private BluetoothLeScanner mScanner;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);
		
		Button b = (Button) findViewById(R.id.btn);
		mBluetoothUtils = new BluetoothUtils(this);
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks are read before asking the user to enable Bluetooth, so a press that
				// turns Bluetooth on does not start scanning. A second press is needed.
				boolean mIsBluetoothOn = mBluetoothUtils.isBluetoothOn();
				boolean mIsBluetoothLePresent = mBluetoothUtils.isBluetoothLeSupported();
				
				mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
				 
				 if(mIsBluetoothOn 
						 && mIsBluetoothLePresent
						 ){
					 Intent intent = new Intent(ActivityBluetooth.this, Scan.class);
					 startService(intent);
				 }
			}
		});
		
		// Runs on every creation, so reopening this screen stops an earlier scan until the button
		// is pressed again.
		Intent intent = new Intent(ActivityBluetooth.this, Scan.class);
		stopService(intent);
		
	}
	
}
