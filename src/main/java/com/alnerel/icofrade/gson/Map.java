/*
 * Gson model of a guild map, with its points and an optional KML file.
 */
package com.alnerel.icofrade.gson;

import com.alnerel.utils.data.TextData;

import java.util.ArrayList;
import java.util.List;

public class Map {
	public String id = "-";
	public MapPoint[] mappoints;
	public Kml kml;
	
	/**
	 * Copies every point into a TextData list for display; mappoints must be non-null.
	 */
	public List<TextData> getHorarioPoints() {
    	List<TextData> mappoints = new ArrayList<TextData>();
    	for (int i=0; i < this.mappoints.length; i++) {
    		mappoints.add(this.mappoints[i]);
    	}
    	return mappoints;
    }
}
