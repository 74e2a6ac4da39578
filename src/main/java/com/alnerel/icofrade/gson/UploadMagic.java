/*
 * Base Gson model for uploaded files. It holds the url, size and mime type, and getMimeType falls
 * back to the file extension when no mime type was supplied.
 */
package com.alnerel.icofrade.gson;

public class UploadMagic {
	public String mimeType = "-";
	public String updated = "-";
	public String url = "-";
	public String filesize = "-";
	public String name = "";
    
    public String getMimeType() {
    	// A supplied value other than the "-" default is returned as is.
    	if (this.mimeType != null && !this.mimeType.equals("-")) return this.mimeType;
    	// The fallback reads the text after the last dot: jpg or png give "image", mp3 gives
    	// "audio", kml gives "kml", and any other extension gives "unknow". A url with no dot, or
    	// with its only dot at index 0, gives null. The match is case-sensitive, so "PNG" yields
    	// "unknow".
    	int i = this.url.lastIndexOf('.');
    	if (i > 0) {
    	    String ext = this.url.substring(i+1);
    	    if (ext.equals("jpg") || ext.equals("png")) {
    	    	return "image";	
    	    }
    	    else if (ext.equals("mp3")) {
    	    	return "audio";
    	    }
    	    else if (ext.equals("kml")) {
    	    	return "kml";
    	    } else {
    	    	return "unknow";
    	    }
    	} else {
    		return null;
    	}
    }
}
