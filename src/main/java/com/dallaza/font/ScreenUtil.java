package com.dallaza.font;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtil {
	public static int dpToPx(Context ctx, int dp) {
		// Uses the logical density dpi over 160: at densityDpi 320, 10dp becomes 20px.
		float factor = ctx.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT;
		return Math.round(factor * dp);
	}
	public static boolean isLargeScreen(Context ctx) {
		Resources res = ctx.getResources();
		// Size classes above normal, that is large and xlarge, count as large.
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context ctx) {
		Display d = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) { // API_VERSION 13 added the real way to get the screen resolution.
			Point size = new Point();
			d.getSize(size);
			return size.y;
		}

		return d.getHeight();
	}

	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context ctx) {
		Display d = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) { // API_VERSION 13 added the real way to get the screen resolution.
			Point size = new Point();
			d.getSize(size);
			return size.x;
		}

		return d.getWidth();
	}
}
