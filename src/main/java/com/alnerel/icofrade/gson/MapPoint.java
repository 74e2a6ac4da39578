/*
 * A map point whose fields all start as "-", so lists show a dash instead of null; location has no
 * default and may stay null.
 */
package com.alnerel.icofrade.gson;

import com.alnerel.utils.data.TextData;

/**
 * A point of a guild's map; in lists its title and time are the title and subtitle.
 */
public class MapPoint extends TextData {
	public String id = "-";
	/**
	 * getTitle returns this; getSubtitle and getTime both return time.
	 */
	public String title = "-";
	public String time = "-";
	public String favorite = "-";
	public String showed = "-";
	public Location location;

	public String getTime() {
		return time;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getSubtitle() {
		return time;
	}
}
