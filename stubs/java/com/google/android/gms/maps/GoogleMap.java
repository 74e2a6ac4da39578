/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.GoogleMap), which cannot be had here: no real map, it writes its markers, lines and camera target as text into the fragment's view. */
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final Context context;
    private final List<String> markers = new ArrayList<String>();
    private final List<PolylineOptions> lines = new ArrayList<PolylineOptions>();
    private LatLng target;
    private OnCameraChangeListener cameraListener;
    private TextView view;
    private int[] padding = new int[4];

    GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        String icon = "";
        if (options.getIcon() != null) {
            // Like the real library, an icon that is no drawable fails here.
            int id = options.getIcon().getResourceId();
            if (!"drawable".equals(context.getResources().getResourceTypeName(id))) {
                throw new Resources.NotFoundException("Resource is not a drawable: " + id);
            }
            icon = " | " + context.getResources().getResourceEntryName(id);
        }
        markers.add("Marker: " + options.getTitle() + " | " + options.getSnippet() + " | " + options.getPosition() + icon);
        refresh();
        return new Marker(options);
    }

    /**
     * This returns nothing, while the library's addPolyline returns the Polyline it added.
     */
    public void addPolyline(PolylineOptions options) {
        lines.add(options);
        refresh();
    }

    public void clear() {
        markers.clear();
        lines.clear();
        refresh();
    }

    /** The padding keeps the text clear of what the app lays over the map. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
        refresh();
    }

    /**
     * This does nothing here; in the library it turns on the map's my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        refresh();
    }

    /** The listener is called once the map's view is laid out. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        // Camera moves from animateCamera never call the listener here, unlike the library, which
        // reports each change; with no view set yet, it is never called at all.
        cameraListener = listener;
        if (listener == null || view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (cameraListener != null) {
                    cameraListener.onCameraChange(new CameraPosition(target));
                }
            }
        });
    }

    void setView(TextView view) {
        this.view = view;
        refresh();
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String marker : markers) {
            text.append(marker).append('\n');
        }
        for (PolylineOptions line : lines) {
            text.append("Line:");
            for (LatLng point : line.getPoints()) {
                text.append(' ').append(point);
            }
            text.append('\n');
        }
        if (target != null) {
            text.append("Camera: ").append(target).append('\n');
        }
        view.setText(text.toString());
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }
}
