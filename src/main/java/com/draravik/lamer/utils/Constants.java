/*
 * Shared timestamp pattern and a DecimalFormat that keeps at most two fraction digits.
 */
package com.draravik.lamer.utils;

import java.text.DecimalFormat;

public class Constants {
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final DecimalFormat DOUBLE_TWO_DIGIT_ACCURACY = new DecimalFormat("#.##");
}
