/*
 * Gson model for the app's owner details; each string field stays "-" when it is absent from the
 * JSON.
 */
package com.alnerel.icofrade.gson;

public class Info {
	public String id = "-";
	public String name = "-";
	public String surname = "-";
	public String cif = "-";
	public String number_account = "-";
	public String twitter = "-";
	public String nowurl = "-";
	public String collaborations = "-";
}
