/*
 * Overrides both inherited getters to return the public fields, which stay null until assigned.
 */
package com.alnerel.utils.data;

import android.graphics.drawable.Drawable;

public class MenuData extends NavImageTitleData{
	public String title;
	public Drawable image;
	
	public String getTitle(){
		return title;
	}
	
	public Drawable getImage(){
		return image;
	}
}
