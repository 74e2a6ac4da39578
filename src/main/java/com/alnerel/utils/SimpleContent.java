/*
 * Fetches a url over HttpURLConnection and stores each successful body in a private
 * SharedPreferences store, keyed by url and data. Without force, a stored body is returned with no
 * request; with force, a request is always made and its answer replaces the stored one.
 */
package com.alnerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a url and keeps each answer in the store called name, under its url and data. The
 * two-argument form answers from that store when it holds an answer (stored data, no request);
 * the form with the int always asks the server.
 */
public class SimpleContent {
	private Context context;
	private String name;
	/**
	 * Set only by the three-argument constructor.
	 */
	private boolean force;

	public SimpleContent(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public SimpleContent(Context context, String name, int mode) {
		this(context, name);
		force = true;
	}

	/**
	 * Posts data form-encoded (a GET when data is null) and returns the body.
	 */
	public String getUrlContent(String url, String data) throws ApiException {
		SharedPreferences store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// Example: url u with data a=1 gives the key u?a=1; a null data gives u?null.
		String key = url + "?" + data;
		if (!force && store.contains(key))
			return store.getString(key, null);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (data != null) {
				// setDoOutput makes HttpURLConnection send a POST with the body written below.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			// A status other than 200 throws, and nothing is stored.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new ApiException("HTTP " + connection.getResponseCode() + " " + url);
			String body = NetHelper.read(connection.getInputStream());
			// commit writes synchronously, and only after the body was read in full.
			store.edit().putString(key, body).commit();
			return body;
		} catch (IOException e) {
			// Any I/O failure is turned into ApiException, so callers handle a single error type.
			throw new ApiException(e.toString());
		}
	}

	public static class ApiException extends Exception {
		public ApiException(String message) {
			super(message);
		}
	}
}
