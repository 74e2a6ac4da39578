/*
 * Background check of the server's data time against the time_last preference. doInBackground
 * returns 1 when offline or on an API error, the server time when it is newer than time_last, and
 * 0 otherwise.
 */
package com.alnerel.icofrade.load;

import android.content.Context;
import android.os.AsyncTask;

import com.alnerel.utils.CheckParser;
import com.alnerel.utils.NetHelper;
import com.alnerel.utils.SimpleContent;

/**
 * Asks the server for its data time: the result is 1 when there is no network, the server's time
 * when it is newer than time_last, else 0.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, Long> {
	private Context context;
	private String url;
	private String params;
	private MyPrefs_ prefs;

	public CheckUpdateTask(Context context, String url, String params, MyPrefs_ prefs) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.prefs = prefs;
	}

	@Override
	protected Long doInBackground(Void... nothing) {
		// No connected network gives 1 without any request.
		if (!NetHelper.isOnline(context))
			return 1L;
		CheckParser parser = new CheckParser();
		try {
			// The int constructor forces a request, so a stored earlier answer is never used. A
			// parse result other than TRUE, including null, falls through to 0.
			if (Boolean.TRUE.equals(parser.parse(new SimpleContent(context, "tumuseo_elche", 0).getUrlContent(url, params)))) {
				long time = Long.parseLong(parser.data.msg);
				// Example: with time_last 100, a server time of 150 returns 150, and 100 or less
				// returns 0.
				if (time > prefs.time_last().get())
					return time;
			}
		} catch (SimpleContent.ApiException e) {
			// A failed request counts like being offline.
			return 1L;
		} catch (NumberFormatException e) {
		}
		// Also reached when msg is not a number, after the NumberFormatException is ignored.
		return 0L;
	}
}
