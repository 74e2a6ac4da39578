/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.SupportMapFragment), which cannot be had here: its view is a TextView listing what is on the map. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    /**
     * Never null here; the library's getMap returns null until the fragment's view and map are
     * ready.
     */
    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(getActivity());
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        getMap().setView(view);
        return view;
    }
}
