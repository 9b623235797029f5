package uk.co.gardaza.bluetoothlelib.util;

import uk.co.gardaza.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Stand-in for the outside Bluetooth LE library, which no registry serves: finds the iBeacon part
 * of an advertisement.
 */
public class IBeaconUtils {

	private static final int MANUFACTURER_DATA = 0xFF;
	/** Company id 0x004C (little endian), type 0x02, length 0x15, then 21 bytes of beacon. */
	private static final int[] PREFIX = { 0x4C, 0x00, 0x02, 0x15 };
	private static final int DATA_LENGTH = PREFIX.length + 21;

	public static boolean isThisAnIBeacon(BluetoothLeDevice device) {
		return findIBeaconData(device.getScanRecord()) >= 0;
	}

	/**
	 * The index in the record of the 16-byte UUID that follows the iBeacon prefix, or -1 when no
	 * advertising structure holds one.
	 */
	public static int findIBeaconData(byte[] record) {
		int i = 0;
		while (record != null && i + 1 < record.length) {
			int length = record[i] & 0xFF;
			if (length == 0) {
				break;
			}
			int data = i + 2;
			if ((record[i + 1] & 0xFF) == MANUFACTURER_DATA && length - 1 >= DATA_LENGTH
					&& data + DATA_LENGTH <= record.length && startsWithPrefix(record, data)) {
				return data + PREFIX.length;
			}
			i += length + 1;
		}
		return -1;
	}

	private static boolean startsWithPrefix(byte[] record, int from) {
		for (int k = 0; k < PREFIX.length; k++) {
			if ((record[from + k] & 0xFF) != PREFIX[k]) {
				return false;
			}
		}
		return true;
	}
}
