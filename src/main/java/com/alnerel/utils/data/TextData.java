/*
 * Returns a fixed title "Title" and an empty subtitle.
 */
package com.alnerel.utils.data;

public class TextData {
	
	public String getTitle(){
		return "Title";
	}
	
	public String getSubtitle(){
		return "";
	}
	
}
