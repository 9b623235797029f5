package com.draravik.lamer.ibeacon;

import android.app.IntentService;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.draravik.lamer.R;
import com.draravik.lamer.activity.ActivityIBeacon;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Constants;
import com.draravik.lamer.utils.Valiable;

import uk.co.gardaza.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.gardaza.bluetoothlelib.device.IBeaconDevice;
import uk.co.gardaza.bluetoothlelib.util.IBeaconUtils;

import java.text.ParsePosition;

/**
 * All the work is started from onCreate, not onHandleIntent. The LE scan begun there keeps
 * reporting to mLeScanCallback and reacts to nearby iBeacons until the service is destroyed.
 */
public class Scan extends IntentService{

	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	private boolean isNoti = false;
	
	public Scan() {
		super("Scan");
	}
	
	public void onCreate() {
		super.onCreate();
		startScan();
	}
	
	private void startScan() {
		final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE); 
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// A negative duration posts no timeout, so the scan runs until scanLeDevice is called with
		// enable false.
		scanLeDevice(-1, true);
	}
	
	public void scanLeDevice(final int duration, final boolean enable) {
		if (enable) {
			// mScanning blocks a second start. The timeout is posted only on a real start.
			if (mScanning == false) {
				Log.d("TAG","~ Starting Scan");
				if (duration > 0){
					mHandler.postDelayed(new Runnable() {
						public void run() {
							Log.d("TAG","~ Stopping Scan (timeout)");
							mScanning = false;
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
						}
					}, duration);
				}
				mScanning = true;
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
		} else {
			Log.d("TAG","~ Stopping Scan");
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	
	/**
	 * Created when the service is constructed, so the timeout stop runs on that thread's looper.
	 */
	Handler mHandler = new Handler();
	
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
					BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
					if (IBeaconUtils.isThisAnIBeacon(deviceLe)) {
						 IBeaconDevice iBeacon = new IBeaconDevice(deviceLe);
						 String accuracy = Constants.DOUBLE_TWO_DIGIT_ACCURACY.format(iBeacon.getAccuracy());

						 // Exact, case-sensitive string match. UDID_IBEACON has to use the same
						 // format getUUID returns.
						 if (iBeacon.getUUID().equals(Valiable.UDID_IBEACON)) {
							 // These two minors open ActivityIBeacon only within 0.50 estimated
							 // distance, and only while the shared Valiable.isActiveIbeacon flag
							 // is false. This class sets the flag and never clears it. The rounded
							 // estimate is read back with the format that wrote it, whatever the
							 // locale's decimal mark.
							 if(iBeacon.getMinor() == Valiable.MINOR_4003 && Constants.DOUBLE_TWO_DIGIT_ACCURACY.parse(accuracy, new ParsePosition(0)).floatValue() < 0.50 && !Valiable.isActiveIbeacon) {
								 Valiable.isActiveIbeacon = true;
								 Intent i = new Intent(Scan.this, ActivityIBeacon.class);
								 // A Service has no task of its own, so starting an activity from
								 // it needs NEW_TASK.
								 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								 startActivity(i);
							 } else if (iBeacon.getMinor() == Valiable.MINOR_4140 && Constants.DOUBLE_TWO_DIGIT_ACCURACY.parse(accuracy, new ParsePosition(0)).floatValue() < 0.50 && !Valiable.isActiveIbeacon) {
								 Valiable.isActiveIbeacon = true;
								 Intent i = new Intent(Scan.this, ActivityIBeacon.class);
								 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								 startActivity(i);
							 } else if (iBeacon.getMinor() == Valiable.MINOR_4097 && !isNoti) {
								 isNoti = true;
								 notifyUser();
							 } else if (iBeacon.getMinor() == Valiable.MINOR_4049 && !isNoti) {
								 isNoti = true;
								 notifyUser();
							 }
						 }
					}
				}
			};
	
	
	@Override
	protected void onHandleIntent(Intent intent) {}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// No intent is handed on to onHandleIntent, whose return would stop the service while
		// the scan goes on.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		scanLeDevice(-1, false);
		super.onDestroy();
	}
	
	public void notifyUser() {
		// The fixed id makes a repeated notify replace the existing notification instead of adding
		// another.
		int notificationId = 1;
		Intent viewIntent = new Intent(this, MainActivity.class);

		// Tapping the notification opens MainActivity.
		PendingIntent viewPendingIntent =
				PendingIntent.getActivity(this, 0, viewIntent, 0);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText("ค้นพบจุดเริ่มต้นแห่งความอัศจรรย์ ณ พื้นที่กิจกรรมพิเศษ ตัวอย่าง พร้อมลุ้นรับของสมนาคุณ")
				.setContentIntent(viewPendingIntent);

		// Get an instance of the NotificationManager service
		NotificationManagerCompat notificationManager =
				NotificationManagerCompat.from(this);
		// Build the notification and issues it with notification manager.
		notificationManager.notify(notificationId, notificationBuilder.build());
	}
}
