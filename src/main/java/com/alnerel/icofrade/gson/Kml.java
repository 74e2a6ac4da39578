/*
 * Gson model for a map's KML file, which inherits its url and mime-type lookup from UploadMagic.
 */
package com.alnerel.icofrade.gson;

public class Kml extends UploadMagic{
	public String id = "-";
	public String type = "-";
	public String title = "-";
}
