/*
 * Gson model for a category that points to its guilds through order_guild, a comma-separated list
 * of guild ids. Each lookup resolves those ids against the Master returned by
 * PreloadActivity.getMaster, so that data must be loaded first. getFavorites and getGuildFromPoint
 * both start from getGuilds and then walk each guild's map points.
 */
package com.alnerel.icofrade.gson;

import android.content.Context;

import com.alnerel.icofrade.PreloadActivity;
import com.alnerel.utils.data.TextData;

import java.util.ArrayList;
import java.util.List;

public class Category extends TextData{
	public String id = "-";
	public String name = "-";
	public String state = "-";
	public String order_guild = "-";
    public String updated = "-";
	public Sponsor sponsor;
	
	@Override
	public String getTitle() {
		return name;
	}
	/**
	 * The result follows the Master's guild order, not the order in order_guild. For example,
	 * order_guild "3,1" with master guilds [1,2,3] gives [1,3]. An id repeated in order_guild adds
	 * that guild once for each repeat.
	 */
	public List<Guild> getGuilds(Context context) {
		List<Guild> temp = new ArrayList<Guild>();
		String[] guilds = order_guild.split(",");
		for (int j = 0; j < PreloadActivity.getMaster(context).guilds.length; j++){
			for (int k = 0; k < guilds.length; k++){
				if (PreloadActivity.getMaster(context).guilds[j].id.equals(guilds[k])){
					temp.add(PreloadActivity.getMaster(context).guilds[j]);
				}
			}
		}
		return temp;
	}
	public List<MapPoint> getFavorites(Context context){
		List<MapPoint> temp = new ArrayList<MapPoint>();
		List<Guild> listGuilds = getGuilds(context);
	    for (int i=0; i < listGuilds.size(); i++) {
	    	// Guilds without a map or without points are skipped.
	    	if ((listGuilds.get(i).map != null) && (listGuilds.get(i).map.mappoints != null))
	    		for (int o=0; o < listGuilds.get(i).map.mappoints.length; o++) {
	    			// A point is kept only when favorite is exactly the string "true".
	    			if (listGuilds.get(i).map.mappoints[o].favorite.equals("true")) temp.add(listGuilds.get(i).map.mappoints[o]);
	    		}
	    }
		return temp;
	}
    /**
     * Returns the first guild of this category whose map holds a point with the same id as
     * mappoint, or null if no guild does.
     */
    public Guild getGuildFromPoint(Context context, MapPoint mappoint) {
       	List<Guild> listGuilds = getGuilds(context);
    	for (int i=0; i < listGuilds.size(); i++) {
    		 Guild guild = listGuilds.get(i);
    		 if ((guild.map!=null) && (guild.map.mappoints!=null))
    	        for (int o=0; o < guild.map.mappoints.length; o++) {	        		
    	        	if (guild.map.mappoints[o].id.equals(mappoint.id))
    	        		return guild;
    	        	
    	        }
    	}
    	return null;
    }

}
