/*
 * Gson model of a guild with its files, attributes and map, shown as an image-title item whose
 * image is mixurl. Helpers build a gallery from files, take up to five ranking attributes, find
 * the owning category, and work out a rank position for one attribute across all guilds. The last
 * two read the Master from PreloadActivity.getMaster, which must already be loaded. The helpers
 * expect files and attributes to be non-null arrays.
 */
package com.alnerel.icofrade.gson;

import android.content.Context;
import android.util.Log;

import com.alnerel.icofrade.PreloadActivity;
import com.alnerel.utils.data.ImageTitleData;

public class Guild extends ImageTitleData {
    public String id = "-";
    public String title = "-";
    public String twitter = "-";
    public String state = "-";
    public String mixurl = "-";
    public GuildNazareno[] guildnazareno;
    public File[] files;
    public Attribute[] attributes;
    public Map map;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getImage() {
        return mixurl;
    }

    /**
     * Counts files typed "icon" or "image". This count sets the array size in getGallery, so both
     * methods must use the same two types.
     */
    public int getCountGallery() {
        int count = 0;

        for (int i = 0; i < files.length; i++) {
            if (files[i].type.equals("icon")) count++;
            if (files[i].type.equals("image")) count++;
        }
        return count;
    }

    /**
     * Icons go before images whatever the file order; for example, files [image A, icon B, image
     * C] give [B, A, C].
     */
    public String[] getGallery() {
        String[] images = new String[getCountGallery()];
        int o = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].type.equals("icon")) {
                images[o] = files[i].url;
                o++;
            }
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].type.equals("image")) {
                images[o] = files[i].url;
                o++;
            }
        }
        return images;
    }

    /**
     * Always returns a five-slot array. Ranking attributes fill the slots in order, any beyond the
     * fifth are dropped, and unused slots stay null.
     */
    public Attribute[] getRanking() {
        Attribute[] attributes;

        int o = 0;
        int limit_attributes = 5;
        attributes = new Attribute[limit_attributes];
        for (int i = 0; i < this.attributes.length; i++) {
            if (this.attributes[i].attribute_type.modetype.equals("ranking")) {
                if (o < limit_attributes)
                    attributes[o] = this.attributes[i]; //means is attribute Ranking
                o++;
            }
        }
        return attributes;
    }

    /**
     * Returns the first category, in master order, whose order_guild lists this guild's id, or
     * null if none does.
     */
    public Category getCategory(Context context) {
        for (int i = 0; i < PreloadActivity.getMaster(context).categories.length; i++) {
            String[] guilds = PreloadActivity.getMaster(context).categories[i].order_guild.split(",");
            for (int o = 0; o < guilds.length; o++) {
                if (this.id.equals(guilds[o]))
                    return PreloadActivity.getMaster(context).categories[i];
            }
        }
        return null;
    }

    /**
     * The rank is 1 plus the number of attribute entries of this type, across all guilds and
     * including this guild's own, that beat this guild's value. Missing or non-numeric values
     * count as 0. For "Antigüedad" a lower non-zero value wins; for any other type a higher value
     * wins. Example: values 5, 8 and 3, with this guild at 5, give "2º".
     */
    public String getOrderByAttribute(Context context, AttributeType at) {
        String actual_value = "";
        for (int i = 0; i < this.attributes.length; i++) {
            // If several attributes share the type, the value of the last one is used.
            if (at.id.equals(this.attributes[i].attribute_type.id)) actual_value = this.attributes[i].value;
        }
        int actual_valueI = 0;
        try {
            actual_valueI = Integer.valueOf(actual_value);
        } catch (Exception e) {
        }
        int rankingorder = 1;
        for (int i = 0; i < PreloadActivity.getMaster(context).guilds.length; i++) {
            Guild guild = PreloadActivity.getMaster(context).guilds[i];
            for (int o = 0; o < guild.attributes.length; o++) {
                if (guild.attributes[o].attribute_type.id.equals(at.id)) {
                	int new_valueI = 0;
                	try {
                		new_valueI = Integer.valueOf(guild.attributes[o].value);
                	} catch (Exception e) {   
	                }
                    // The direction is chosen from the name of the other guild's attribute type,
                    // not from the name of at.
                    if (guild.attributes[o].attribute_type.name.equals("Antigüedad")) {
                        if (new_valueI < actual_valueI && new_valueI != 0) rankingorder++;
                    } else {
                        if (new_valueI > actual_valueI && actual_valueI != 0) rankingorder++;
                    }

                }
            }
        }
        // A zero or unparsable own value returns an empty string instead of a rank.
        if (actual_valueI == 0)
            return "";
        else {
            Log.d("com.alnerel.icofrade.gson", String.valueOf(rankingorder) + " ");
            return String.valueOf(rankingorder) + "º";
        }
    }
}
