/*
 * Shared app-wide values: two fixed string keys plus mutable static fields that start at zero,
 * empty or null until other code assigns them.
 */
package com.velletec.vonvon.util;

import android.graphics.Bitmap;

import com.velletec.vonvon.R;
import com.velletec.vonvon.model.Bubble;

public class Constant {
	public static final String GET_IMAGE_COMPLETE = "GET_IMAGE_COMPLETE";
	public static final String GET_BUBBLE_COMPLETE = "GET_BUBBLE_COMPLETE";
	public static int WIDTH_PREVIEW = 0;
	public static int HEIGHT_PREVIEW = 0;
	public static Bitmap BITMAP_PREVIEW = null;
	public static int ID_BUBBLE = R.drawable.bubble_right_one;
	public static String SHARE_PATH  = "";
	public static Bitmap SHARE_BITMAP = null;
	/**
	 * Default bubble setting, built once when the class first loads.
	 */
	public static Bubble SETTING = new Bubble(R.drawable.bubble_right_one, true, R.color.white);
}
