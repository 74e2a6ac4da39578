/*
 * Gson model holding latitude and longitude as strings, each "-" when absent.
 */
package com.alnerel.icofrade.gson;

public class Location {
	public String latitude = "-";
	public String longitude = "-";
}
