/*
 * Gson model for a guild file; Guild.getGallery selects entries by type "icon" or "image" and
 * reads the inherited url.
 */
package com.alnerel.icofrade.gson;

public class File extends UploadMagic {
	public String id = "-";
	public String type = "-";
	public String title = "-";
}
