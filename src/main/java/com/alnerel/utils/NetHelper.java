/*
 * Reports whether a network is connected and reads whole files or streams as UTF-8 text. read is
 * shared with SimpleContent for response bodies.
 */
package com.alnerel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetHelper {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives a null info and therefore false.
		return info != null && info.isConnected();
	}

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String getContents(File file) {
		try {
			return read(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Package-private so SimpleContent can read response bodies with it; the stream is closed even
	 * when a read fails.
	 */
	static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			// The bytes are decoded only after all have been read, so a multi-byte character split
			// across two buffers decodes correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
