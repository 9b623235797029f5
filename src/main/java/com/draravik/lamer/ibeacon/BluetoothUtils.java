/*
 * Wraps the device's Bluetooth adapter, looked up once at construction, with checks that it is on
 * and that Bluetooth LE is supported, plus a prompt to turn it on.
 */
package com.draravik.lamer.ibeacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The Bluetooth checks ActivityBluetooth makes before it starts the Scan service.
 */
public class BluetoothUtils {

	public static final int REQUEST_ENABLE_BLUETOOTH = 1;

	private final Activity mActivity;
	private final BluetoothAdapter mBluetoothAdapter;

	public BluetoothUtils(Activity activity) {
		mActivity = activity;
		// The activity must already be attached, as in onCreate or later, for getSystemService to
		// work.
		mBluetoothAdapter = ((BluetoothManager) activity
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	public boolean isBluetoothOn() {
		return mBluetoothAdapter.isEnabled();
	}

	public boolean isBluetoothLeSupported() {
		return mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public void askUserToEnableBluetoothIfNeeded() {
		if (!isBluetoothOn()) {
			// The user's answer comes back to the activity's onActivityResult under
			// REQUEST_ENABLE_BLUETOOTH; nothing is asked when Bluetooth is already on.
			mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
					REQUEST_ENABLE_BLUETOOTH);
		}
	}
}
