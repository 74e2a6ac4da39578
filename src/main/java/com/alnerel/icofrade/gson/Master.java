/*
 * Root Gson model returned by the API, holding all guilds, all categories and the app record. The
 * min and max ranking helpers read their guilds from PreloadActivity.getMaster(context), not from
 * this instance, so they scan whichever Master is currently loaded. getNoEmptyGuilds uses this
 * instance's own guilds together with Guild.getRanking.
 */
package com.alnerel.icofrade.gson;

import android.content.Context;

import com.alnerel.icofrade.PreloadActivity;

import java.util.ArrayList;
import java.util.List;

public class Master {
	public String id = "-";
	public String name = "-";
	public Guild[] guilds;
	public Category[] categories;
	public App app;
	/**
	 * Returns the largest integer value among attributes with the given type id across all guilds,
	 * or 0 when no value is above 0.
	 */
	public Integer getMaxRanking(Context context, String id) {
        int max = 0;
        int dato = 0;
        for (int i = 0; i < PreloadActivity.getMaster(context).guilds.length; i++)
            for (int j = 0; j < PreloadActivity.getMaster(context).guilds[i].attributes.length; j++) {
                if (PreloadActivity.getMaster(context).guilds[i].attributes[j].attribute_type.id.equals(id)) {
                    try {
                        dato = Integer.parseInt(PreloadActivity.getMaster(context).guilds[i].attributes[j].value);
                    } catch (Exception e) {
                    }
                    if (dato > max) max = dato;
                }
            }
        return max;
    }

    /**
     * Returns the smallest non-zero value among attributes with the given type id across all
     * guilds. 9999999 is the starting point and is returned when no value falls below it.
     */
    public Integer getMinRanking(Context context, String id) {
        int min = 9999999;
        int dato = 0;
        for (int i = 0; i < PreloadActivity.getMaster(context).guilds.length; i++)
            for (int j = 0; j < PreloadActivity.getMaster(context).guilds[i].attributes.length; j++) {
                if (PreloadActivity.getMaster(context).guilds[i].attributes[j].attribute_type.id.equals(id)) {
                    try {
                        dato = Integer.parseInt(PreloadActivity.getMaster(context).guilds[i].attributes[j].value);
                    } catch (Exception e) {
                    }
                    if (PreloadActivity.getMaster(context).guilds[i].attributes[j].attribute_type.name.equals("Antigüedad")) {
                        if (dato < min && dato != 0) min = dato;
                    } else {
                        if (dato < min && dato != 0) min = dato;
                    }
                }
            }
        return min;
    }
    /**
     * Keeps guilds with more than three usable ranking slots, which means at least four of the
     * five. A slot counts when it is non-null and its value is neither empty nor "0". For example,
     * values 12, 0, 7, 3, 9 give four usable slots, so that guild is kept.
     */
    public List<Guild> getNoEmptyGuilds() {
        List<Guild> noEmptyGuilds = new ArrayList<Guild>();
        int count;
        for (int i=0; i < this.guilds.length;i++){
            count = 0;
            for (int o=0; o < this.guilds[i].getRanking().length;o++){
                // unused ranking slots are left null
                if ((this.guilds[i].getRanking()[o] != null) && (this.guilds[i].getRanking()[o].value != null) && !(this.guilds[i].getRanking()[o].value.equals("")) && !(this.guilds[i].getRanking()[o].value.equals("0"))   ) count++;
            }
            if (count > 3) noEmptyGuilds.add(this.guilds[i]);
        }                
        return noEmptyGuilds;
    }
}
