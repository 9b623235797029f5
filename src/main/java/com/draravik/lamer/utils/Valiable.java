/*
 * Process-wide static values: an iBeacon flag, service endpoints, a beacon UUID, share text, four
 * minor ids and a mutable flag array.
 */
package com.draravik.lamer.utils;

public class Valiable {
	/**
	 * Mutable and shared by all code in the process; it starts false.
	 */
	public static  boolean isActiveIbeacon = false;
	
	public static final String URL_STORE ="http://store.example/";
	public static final String URL_PUSH = "http://api.appservice.example/device.ashx";
	public static final String URL_SIGNUP = "http://api.appservice.example/Regis.ashx";
	public static final String URL_VIDEO1 = "http://appservice.example/media/creame.mp4";
	public static final String URL_VIDEO2 = "http://appservice.example/media/EyeBalm.mp4";
	public static final String URL_VIDEO3 = "http://appservice.example/media/basicSerum.mp4";
	public static final String UDID_IBEACON = "54686169-4265-6163-6f6e-4e6970706f6e";
	
	public static final String shareText = "La Mer Application is now available for download on App Store and Google Play. #LaMerApp #LaMerTheLegend";
	
	public static final int MINOR_4097 = 4097;
	public static final int MINOR_4003 = 4003;
	public static final int MINOR_4049 = 4049;
	public static final int MINOR_4140 = 4140;
	
	/**
	 * Fixed at five slots, all false at start; only indices 0 to 4 are valid, and any other index
	 * throws.
	 */
	public static boolean[] positionCheck = new boolean[5];
}
