/*
 * Returns fixed values: title "Title", an empty subtitle, image as the string "Image", section
 * false.
 */
package com.alnerel.utils.data;

public class ImageTitleData {
	
	public String getTitle(){
		return "Title";
	}
	
	public String getSubtitle(){
		return "";
	}

	public String getImage(){
		return "Image";
	}
	
	public Boolean getSection() {
		return false;
	};
}
