/*
 * Static helpers for display metrics, device and network identifiers, input checks, formatting and
 * typefaces. Each display getter refills one shared DisplayMetrics object from the default display
 * before it reads a field, so each result is current, but concurrent callers share that object. Dp
 * and pixel conversion both use getDisplayDpi against the 160 dpi baseline. The three
 * fontsOverride variants walk a view tree recursively and set an asset typeface on every TextView
 * they reach. AdapterGameSame calls fontsOverride on every row it builds.
 */
package com.draravik.lamer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Overwritten by every display getter; only the field a getter reads right after its refill is
	 * meaningful.
	 */
	private static DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Match Configuration's SCREENLAYOUT_SIZE values (small 1 to xlarge 4) and ORIENTATION values
	 * (portrait 1, landscape 2).
	 */
	public static final int SCREEN_NORMAL = 2;
	public static final int SCREEN_LARGE = 3;
	public static final int SCREEN_XLAGE = 4;
	public static final int SCREEN_SMALL = 1;
	public static final int SCREEN_PORTRAIT = 1;
	public static final int SCREEN_LANDSCAPE = 2;

	/**
	 * Density buckets in dpi; DENSITY_MEDUIM is the baseline for getDp and getPixel.
	 */
	public static final int DENSITY_HIGH = 240;
	public static final int DENSITY_XHIGH = 320;
	public static final int DENSITY_MEDUIM = 160;
	public static final int DENSITY_LOW = 120;

	/**
	 * Prints dpi and size category to stdout; for example, "320,2" means 320 dpi on a normal-size
	 * screen.
	 */
	public static void printScale(WindowManager windows, Context context) {
		System.out.println(Utils.getDisplayDpi(windows) + "," + Utils.getScreenSize(context));
	}

	/**
	 * The result compares with SCREEN_PORTRAIT or SCREEN_LANDSCAPE.
	 */
	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static int getDisplayDpi(WindowManager windows) {
		windows.getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	public static int getScreenWidth(WindowManager windows) {
		windows.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	public static int getScreenHeight(WindowManager windows) {
		windows.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static float getDensity(WindowManager windows) {
		windows.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	/**
	 * Needs the phone-state permission, and the TelephonyManager call fails without it.
	 */
	public static String getIMEI(Context c){
		TelephonyManager mngr = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mngr.getDeviceId(); 
		return imei;
	}

	public static int getScreenSize(Context context) {
		// Masking leaves only the size bits, giving one of the SCREEN_ size values, or 0 when the
		// size is undefined.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static boolean isLandscape(WindowManager windows) {
		// Compares raw pixel sizes and reads the display twice.
		return Utils.getScreenWidth(windows) > Utils.getScreenHeight(windows);
	}

	public static int getDp(WindowManager windows, int pixel) {
		// The int product comes first and the result is truncated: 480 px at 320 dpi gives
		// 480*160/320 = 240 dp.
		return (int) (pixel * DENSITY_MEDUIM / (float) Utils.getDisplayDpi(windows));
	}

	public static int getPixel(WindowManager windows, int dp) {
		// 100 dp at 240 dpi gives 100*1.5 = 150 px; fractions are truncated.
		return (int) (dp * (Utils.getDisplayDpi(windows) / (float) DENSITY_MEDUIM));
	}

	/**
	 * Returns an empty string when the lookup throws, for example for an unknown package.
	 */
	public static String getVersion(PackageManager manager, String packageName) {

		String version = "";
		try {
			PackageInfo pinfo = manager.getPackageInfo(packageName, 0);
			version = pinfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Blocks the calling thread; SystemClock.sleep keeps waiting through interrupts.
	 */
	public static void sleep(int millis) {
		try {
			SystemClock.sleep(millis);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts a new thread on each call; no handle is returned, so callers can't join it.
	 */
	public static void run(Runnable run) {
		Thread t = new Thread(run);
		t.start();
	}

	public static boolean isTablet(Context context) {
		return false;
	}

	public static boolean isValidEmail(String email) {
		// The local part may be 1 to 256 chars, followed by one domain label and one or more
		// dot-prefixed labels; the pattern is compiled again on each call.
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

		if(EMAIL_ADDRESS_PATTERN.matcher(email).matches()){
			return email.contains("gmail.com");
		}
		return false;
	}

	public static boolean isValidURL(String url) {
		// True only for http or https URLs.
		return android.webkit.URLUtil.isNetworkUrl(url);
	}

	/*
	 * Android Build Related
	 */
	public static boolean isUpperHoneycomb() {
		// True on API level 11 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasImageCaptureBug() {
		// list of known devices that have the bug
		ArrayList<String> devices = new ArrayList<String>();
		devices.add("android-devphone1/dream_devphone/dream");
		devices.add("generic/sdk/generic");
		devices.add("vodafone/vfpioneer/sapphire");
		devices.add("tmobile/kila/dream");
		devices.add("verizon/voles/sholes");
		devices.add("google_ion/google_ion/sapphire");

		// An exact, case-sensitive match on "brand/product/device" against the list built above.
		return devices.contains(Build.BRAND + "/" + Build.PRODUCT + "/"
				+ Build.DEVICE);

	}

	/*
	 * END - Android Build
	 */
	
	public static String getIPAddress(Context context){
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
		return ip;
	}
	
	
	public static String getCurrDate(){
		// Day, full month name in the default locale, then the four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
		String currentDate = sdf.format(new Date());
		return currentDate;
	}
	
	public static String getMacAddress(Context context){
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = manager.getConnectionInfo();
		String address = info.getMacAddress(); 
		return address; 
	}
	
	
	public static boolean isEmpty(String text){
		// Whitespace-only text counts as non-empty.
		return text == null || text.equals("");
	}
	
	public static String formatMoney(String rawNumber){
		try {
			// "1234567" becomes "1,234,567" with the locale's grouping separator; non-integer
			// input such as "12.5" or null fails parsing and comes back unchanged.
			DecimalFormat format = new DecimalFormat("#,##0");
			 rawNumber = format.format(Long.parseLong(rawNumber));
		} catch (Exception e) {
		}
		
		return rawNumber; 
	}
	
	


	/**
	 * Buttons and edit fields extend TextView, so they change too. Each TextView loads the
	 * typeface from assets again. A failure is caught in the call where it happens, so its
	 * siblings are still processed.
	 */
	public static void fontsOverride(Context context, View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					fontsOverride(context, child);
				}
			} else if (v instanceof TextView) {
				TextView tv = (TextView) v;
				
				tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "Didot Bold.ttf"));
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the same asset as fontsOverride.
	 */
	public static void fontsOverrideBold(Context context, View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					fontsOverrideBold(context, child);
				}
			} else if (v instanceof TextView) {
				TextView tv = (TextView) v;
				
				tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "Didot Bold.ttf"));
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same walk as fontsOverride, with the Thai typeface asset.
	 */
	public static void fontsOverrideThai(Context context, View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					fontsOverrideThai(context, child);
				}
			}else if (v instanceof TextView) {
				TextView tv = (TextView) v;
				
				tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "THSarabunNew Bold.ttf"));
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No catch here, so a missing asset throws to the caller.
	 */
	public static void fontsThai(Context context, TextView v) {
		
				v.setTypeface(Typeface.createFromAsset(context.getAssets(), "THSarabunNew Bold.ttf"));

	}
	
	
	/**
	 * Loads the same asset as fontsThai.
	 */
	public static void fontsThaiBold(Context context, TextView v) {
		
		v.setTypeface(Typeface.createFromAsset(context.getAssets(), "THSarabunNew Bold.ttf"));

	}
	
	/**
	 * Returns a SHA-1 digest of the first signing certificate, Base64-encoded with DEFAULT flags,
	 * which end in a newline. Returns an empty string when there are no signatures or the lookup
	 * fails.
	 */
	public static String getHashKey(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures.length == 0) {
				return "";
			}
			Signature signature = signatures[0];
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(signature.toByteArray());
			return Base64.encodeToString(md.digest(), Base64.DEFAULT);

		} catch (PackageManager.NameNotFoundException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
	
}
