/*
 * Holds the API token, the API addresses and one mutable flag shared across activities for the
 * life of the process.
 */
package com.alnerel.icofrade.helpers;

/**
 * The API's token and addresses, and the flag that PreloadActivity sets after an update.
 */
public class Var {
	public static final String TOKEN = "example-token-2014";

	/**
	 * 1 once PreloadActivity has updated the data in this run; InitActivity then goes straight to
	 * MainActivity.
	 */
	public static int TIME_CHECK = 0;

	/**
	 * Plain http addresses, which the host and the tests reroute by setting the JVM's http proxy
	 * properties.
	 */
	public static final String URL_API_LOCATIONS = "http://api.app-server.example/locations";
	public static final String URL_API_DATA = "http://api.app-server.example/data";
	public static final String URL_API_TIME = "http://api.app-server.example/time";
}
