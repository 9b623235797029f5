package uk.co.gardaza.bluetoothlelib.device;

import uk.co.gardaza.bluetoothlelib.util.IBeaconUtils;

/**
 * Stand-in for the outside Bluetooth LE library, which no registry serves: the UUID, minor and
 * calibrated power of an iBeacon advertisement, and the distance they give.
 */
public class IBeaconDevice {

	private final int rssi;
	private final String uuid;
	private final int minor;
	private final int calibratedPower;

	public IBeaconDevice(BluetoothLeDevice device) {
		byte[] record = device.getScanRecord();
		int at = IBeaconUtils.findIBeaconData(record);
		if (at < 0) {
			throw new IllegalArgumentException("Not an iBeacon advertisement");
		}
		StringBuilder hex = new StringBuilder();
		for (int k = 0; k < 16; k++) {
			if (k == 4 || k == 6 || k == 8 || k == 10) {
				hex.append('-');
			}
			hex.append(String.format("%02x", record[at + k] & 0xFF));
		}
		rssi = device.getRssi();
		uuid = hex.toString();
		minor = ((record[at + 18] & 0xFF) << 8) | (record[at + 19] & 0xFF);
		calibratedPower = record[at + 20];
	}

	public String getUUID() {
		return uuid;
	}

	public int getMinor() {
		return minor;
	}

	/**
	 * Estimated distance in metres: the calibrated power is the rssi at 1 m, and the signal falls
	 * with the square of the distance (20 dB a decade).
	 */
	public double getAccuracy() {
		// The library uses a running rssi average and a fitted curve; this uses one reading and
		// log-distance, so values differ.
		return Math.pow(10, (calibratedPower - rssi) / 20.0);
	}
}
