/*
 * Gson model for the app record nested in Master; its list title is name, and string fields left
 * out of the JSON stay "-".
 */
package com.alnerel.icofrade.gson;

import com.alnerel.utils.data.TextData;

public class App extends TextData {
	public String id = "-";
	public String name = "-";
	public String token = "-";
	public String state = "-";
	public String updated = "-";
	public Info info;
	
	@Override
	public String getTitle() {
		return name;
	}

}
