/* Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android.MapBuilder), which cannot be had here: builds the parameter map of an event hit. */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new LinkedHashMap<String, String>();

    private MapBuilder() {
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "event");
        builder.map.put("&ec", category);
        builder.map.put("&ea", action);
        builder.map.put("&el", label);
        // A null value becomes the text "null" here; the library leaves that field null instead.
        builder.map.put("&ev", String.valueOf(value));
        return builder;
    }

    public Map<String, String> build() {
        return map;
    }
}
