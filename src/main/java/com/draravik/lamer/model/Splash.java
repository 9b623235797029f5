/*
 * Serializable record of two titles, an int Image and a Fragment to open, FragmentTo.
 */
package com.draravik.lamer.model;

import android.app.Fragment;

import java.io.Serializable;

public class Splash implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String Title1,Title2;
	public int Image;
	public Fragment FragmentTo;
}
