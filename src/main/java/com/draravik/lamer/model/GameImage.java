/*
 * Holds an int Image reference and a Name, which AdapterGameSame shows per row.
 */
package com.draravik.lamer.model;

public class GameImage {
	public int Image;
	public String Name;
	
}
