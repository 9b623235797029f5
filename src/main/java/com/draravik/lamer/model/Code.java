/*
 * Public holder pairing a Code string with a Cream string.
 */
package com.draravik.lamer.model;

public class Code {
	public String Code; 
	public String Cream; 
}
