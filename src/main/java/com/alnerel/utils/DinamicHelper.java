/*
 * Looks up a drawable resource id by its name at run time in the app's own package.
 */
package com.alnerel.utils;

import android.content.Context;

public class DinamicHelper {

	/**
	 * The id of the app's drawable with this name, or 0 when there is none.
	 */
	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
