/*
 * Static holders for bitmaps shared between screens, plus a startup timestamp and a counter.
 */
package com.galdavio.iplcricketphotosuit;

import android.graphics.Bitmap;

import java.util.Date;

public class Utils {
	
	public static Bitmap bitmap1, bitmap2, imageBitmap;
	public static long time = new Date().getTime();
	public static int count;
	
	static {
		count =1 ;
	}
}
