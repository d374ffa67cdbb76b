package com.garrobex.matchthebird;

import android.graphics.Bitmap;

/**
 * Pairs a resource id with its bitmap; bmp stays null until something assigns it.
 */
public class BmpWrap {
	
	public int id;
	public Bitmap bmp;

	public BmpWrap(int id) {
		this.id = id;
	}
}
