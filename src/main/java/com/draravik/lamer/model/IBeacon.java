/*
 * Serializable record of Title, Detail and Price strings plus an int Image.
 */
package com.draravik.lamer.model;

import java.io.Serializable;

public class IBeacon implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String Title,Detail,Price;
	public int Image;
}
