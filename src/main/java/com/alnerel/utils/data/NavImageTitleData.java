/*
 * Default getters return "Title" and a null image; MenuData overrides both with its fields.
 */
package com.alnerel.utils.data;

import android.graphics.drawable.Drawable;

public class NavImageTitleData {
	
	public String getTitle(){
		return "Title";
	}
	
	public Drawable getImage(){
		return null;
	}
}
