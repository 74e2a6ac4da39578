/*
 * Gson model for one named level item with a path string.
 */
package com.alnerel.icofrade.gson;

public class LevelItem {
	public String id = "-";
	public String name = "-";
	public String path = "-";
}
