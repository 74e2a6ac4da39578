/*
 * Wraps a single call that makes Data load a location's data again, passing the location id as
 * text.
 */
package com.alnerel.icofrade.helpers;

import android.content.Context;

import com.alnerel.icofrade.gson.Data;

public class Requests {

	/**
	 * Asks the server again for the data of this location; the answer is stored for the next
	 * load.
	 */
	public static void executeRequest(Context context, int location) {
		new Data().loadData(context, true, String.valueOf(location));
	}
}
