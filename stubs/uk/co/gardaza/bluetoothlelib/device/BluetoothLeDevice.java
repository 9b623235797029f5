package uk.co.gardaza.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the outside Bluetooth LE library, which no registry serves: one advertisement as
 * the scan callback reported it.
 */
public class BluetoothLeDevice {

	private final BluetoothDevice device;
	private final int rssi;
	private final byte[] scanRecord;
	private final long timestamp;

	public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
		this.device = device;
		this.rssi = rssi;
		this.scanRecord = scanRecord;
		this.timestamp = timestamp;
	}

	public int getRssi() {
		return rssi;
	}

	public byte[] getScanRecord() {
		return scanRecord;
	}
}
