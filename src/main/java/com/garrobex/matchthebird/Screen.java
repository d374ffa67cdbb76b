package com.garrobex.matchthebird;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

public class Screen {
	private Context ctx;
	
	public Screen(Context ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * Returns -1 when the brightness setting cannot be read.
	 */
	public int brightnessLevel() {
		return Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}
	
	public int timeOut() {
		return Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
	}
	
	/**
	 * Mode values above zero count as automatic; the -1 fallback reads as manual.
	 */
	public boolean autoMode() {
		int brightness = Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
		return brightness > 0;
	}
	
	public static int width(Activity ctx) {
		try{
			int x = 0;
			Point size = new Point();
			WindowManager w = ctx.getWindowManager();
			// Display.getSize exists from API 13; older releases use the deprecated getWidth and
			// getHeight.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				w.getDefaultDisplay().getSize(size);
				x = size.x;
			} else {
				Display d = w.getDefaultDisplay(); 
				x = d.getWidth(); 
			}
			return x;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public static int height(Activity ctx) {
		Point size = new Point();
		WindowManager w = ctx.getWindowManager();
		int y = 0;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			y = size.y;
		}else{
			Display d = w.getDefaultDisplay(); 
			y = d.getHeight();
		}
		return y;
	}
}
