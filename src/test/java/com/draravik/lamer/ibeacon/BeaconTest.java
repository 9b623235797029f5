/*
 * Checks the beacon path: ActivityBluetooth's button starts the Scan service only with Bluetooth
 * on and LE supported, and Scan's LE callback, fed raw records from advert(), opens
 * ActivityIBeacon for a near OFFER beacon or posts a notification for the notify minors. setUp
 * turns on Robolectric's adapter and LE feature and resets Valiable.isActiveIbeacon, a static flag
 * that would otherwise carry over between tests. Started intents are read from the application's
 * shadow, since Scan starts activities from a service.
 */
package com.draravik.lamer.ibeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.draravik.lamer.R;
import com.draravik.lamer.activity.ActivityIBeacon;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Constants;
import com.draravik.lamer.utils.Valiable;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

	/**
	 * The UUID that the offer and notification tests use; one differing in its last hex digit
	 * opens nothing.
	 */
	private static final String OFFER = "54686169-4265-6163-6f6e-4e6970706f6e";

	private Application app;
	private ShadowApplication started;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		Valiable.isActiveIbeacon = false;
		app = RuntimeEnvironment.getApplication();
		started = shadowOf(app);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	/** An iBeacon advertisement of calibrated power -59 dBm, so an rssi of -59 gives 1 m. */
	private static byte[] advert(String uuid, int minor) {
		UUID u = UUID.fromString(uuid);
		// Six header bytes (a length of 26 counting the rest, type 0xFF, company bytes 0x4C 0x00,
		// type 2, length 0x15), then 16 UUID bytes, major 1, the minor and the power: 6 + 16 + 2 +
		// 2 + 1 = 27.
		return ByteBuffer.allocate(27).put(new byte[] { 26, (byte) 0xFF, 0x4C, 0, 2, 0x15 })
				.putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
				.putShort((short) 1).putShort((short) minor).put((byte) -59).array();
	}

	/**
	 * Scan registers its callback in onCreate, so no start intent is needed;
	 * getSingleLeScanCallback expects exactly one to be registered.
	 */
	private BluetoothAdapter.LeScanCallback scan() {
		Robolectric.buildService(Scan.class).create();
		return shadowOf(adapter).getSingleLeScanCallback();
	}

	private ActivityBluetooth pressScanButton() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.btn_beacon).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		// The started intent is replayed into buildActivity because Robolectric records a start
		// without launching it.
		ActivityBluetooth activity = Robolectric.buildActivity(ActivityBluetooth.class, open).setup().get();
		activity.findViewById(R.id.btn).performClick();
		return activity;
	}

	@Test
	public void homeBeaconButtonStartsScanAndANearOfferBeaconOpensTheOfferScreen() {
		ActivityBluetooth activity = pressScanButton();
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent service = started.getNextStartedService();
		assertEquals(Scan.class.getName(), service.getComponent().getClassName());

		ServiceController<Scan> scan = Robolectric.buildService(Scan.class, service).create();
		// At -50 dBm the estimate is 10^((-59 + 50) / 20) ≈ 0.35 m, inside half a metre.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(null, -50, advert(OFFER, 4003));
		Intent offer = started.getNextStartedActivity();
		assertEquals(ActivityIBeacon.class.getName(), offer.getComponent().getClassName());
		// Scan is not an activity, so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((offer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ActivityIBeacon screen = Robolectric.buildActivity(ActivityIBeacon.class, offer).setup().get();
		assertTrue(screen.findViewById(R.id.tv1).isShown());

		scan.destroy(); // as stopService does
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void withBluetoothOffTheButtonAsksToTurnItOnAndWithoutLeItStartsNothing() {
		shadowOf(adapter).setEnabled(false);
		ActivityBluetooth activity = pressScanButton();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(started.getNextStartedService());

		shadowOf(adapter).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		activity.findViewById(R.id.btn).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(started.getNextStartedService());
	}

	@Test
	public void offerOpensOnceOnlyForTheUuidAndNearerThanHalfAMetre() {
		BluetoothAdapter.LeScanCallback callback = scan();
		// A flags-only record has no manufacturer data, the next UUID isn't OFFER, and -53 dBm
		// gives 10^(-6 / 20) ≈ 0.501 m, not nearer than half a metre.
		callback.onLeScan(null, -50, new byte[] { 2, 1, 6 });
		callback.onLeScan(null, -50, advert("54686169-4265-6163-6f6e-4e6970706f6f", 4140));
		callback.onLeScan(null, -53, advert(OFFER, 4140));
		assertNull(started.getNextStartedActivity());

		// A device whose locale writes the estimate as 0,49.
		DecimalFormat format = Constants.DOUBLE_TWO_DIGIT_ACCURACY;
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		// The format is a shared static object, so finally must restore its symbols or later tests
		// would see commas.
		format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.GERMANY));
		try {
			callback.onLeScan(null, -53, advert(OFFER, 4140));
			assertNull(started.getNextStartedActivity());
			// -52 dBm gives ≈ 0.447 m and opens the offer, so the check holds with a comma as the
			// decimal separator too.
			callback.onLeScan(null, -52, advert(OFFER, 4140));
		} finally {
			format.setDecimalFormatSymbols(symbols);
		}
		assertEquals(ActivityIBeacon.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
		// The offer opens only once: a nearer beacon afterwards, even with another minor, starts
		// nothing.
		callback.onLeScan(null, -40, advert(OFFER, 4003));
		assertNull(started.getNextStartedActivity());
	}

	@Test
	public void notifyMinorsPostOneNotificationThatOpensMain() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each minor gets a fresh Scan; at -90 dBm, about 35 m, only the notification comes. A
		// repeat after cancelAll posts none, and stopLeScan drops the callback so the next scan()
		// finds just one.
		for (int minor : new int[] { 4097, 4049 }) {
			BluetoothAdapter.LeScanCallback callback = scan();
			callback.onLeScan(null, -90, advert(OFFER, minor));
			assertEquals(1, shadowOf(manager).size());
			Notification n = shadowOf(manager).getAllNotifications().get(0);
			assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle());
			assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
			manager.cancelAll();
			callback.onLeScan(null, -90, advert(OFFER, minor));
			assertEquals(0, shadowOf(manager).size());
			adapter.stopLeScan(callback);
		}
		assertNull(started.getNextStartedActivity());
	}
}
