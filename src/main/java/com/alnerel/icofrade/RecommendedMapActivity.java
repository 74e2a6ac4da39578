/*
 * Shows the recommended points of one category on a map with numbered pins, with the category's
 * sponsor banner above it. The category index arrives as an intent extra and selects from the
 * categories of the shared Master returned by PreloadActivity.getMaster. onCreate sets the layout,
 * configures the action bar, fills the banner, and adds up to nineteen markers while collecting
 * their bounds. When the map first reports a camera change, it animates to fit all the markers.
 */
package com.alnerel.icofrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.alnerel.icofrade.gson.File;
import com.alnerel.icofrade.gson.MapPoint;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.utils.DinamicHelper;

import java.util.List;

@EActivity
public class RecommendedMapActivity extends ActionBarActivity {
	
	@ViewById
	ImageView banner;	
	
	/**
	 * Static, so the index is shared by all instances; it must be a valid index into the
	 * categories array, because every lookup here uses it.
	 */
	@Extra
	static int category;

	@Override
	protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_recommended_map);
	    configureBar();
	    
	    // With no sponsor the banner is left as laid out; a sponsor without a land image hides it.
	    if (PreloadActivity.getMaster(this).categories[category].sponsor != null){
			File imageFile = PreloadActivity.getMaster(this).categories[category].sponsor.getLand();
			if (imageFile != null)
				HelperCache.imageLoader.displayImage(imageFile.url, banner);
			else
				banner.setVisibility(View.GONE);
		}
	    
	    // Get map layout
	    FragmentManager fmanager = getSupportFragmentManager();
		Fragment fragment  = fmanager.findFragmentById(R.id.map);
	    SupportMapFragment supportmapfragment = (SupportMapFragment)fragment;
	    final GoogleMap supportMap = supportmapfragment.getMap();
	    
	    Log.d("TEMA", String.valueOf(category));
	    
	    Log.d("TEMA", PreloadActivity.getMaster(this).categories[category].name);
	    
	    List<MapPoint> puntos;
	    puntos = PreloadActivity.getMaster(this).categories[category].getFavorites(this);
	    
		Double lat, lon;
		  
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean marker = false;
		
		
		try {
	    	// The maps library is initialised before BitmapDescriptorFactory builds marker icons;
	    	// a failure is only logged.
	    	MapsInitializer.initialize(getApplicationContext());
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
		
		// Add a numbered pin for each recommended point (at most 19)
    	for (int i=0; i<puntos.size() && i<19; i++){
    		
    		// Coordinates are stored as strings and parsed here, so a malformed value throws
    		// NumberFormatException.
    		lat = Double.parseDouble(puntos.get(i).location.latitude);
    		lon = Double.parseDouble(puntos.get(i).location.longitude);
    		
    		// Icons are chosen by name, with point i using pin_(i+1); for example, the first point
    		// gets pin_1 and the nineteenth gets pin_19, so drawables pin_1 to pin_19 must exist.
    		String name = "pin_"+String.valueOf(i+1);
    		int res = DinamicHelper.getDrawable(this, name);

    		String guild_name = PreloadActivity.getMaster(this).categories[category].getGuildFromPoint(this, puntos.get(i)).title;
    		
    		// The title joins the point's title with its guild's title, and the snippet shows the
    		// point's time.
    		Marker m = supportMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(res)).snippet(puntos.get(i).getTime()).title(puntos.get(i).title + " - " + guild_name));
    		builder.include(m.getPosition());
    		marker = true;
    	}
    	  
    	// LatLngBounds.Builder.build throws when nothing was included, so the camera is fitted
    	// only when at least one marker was added.
    	if (marker){
	    	supportMap.setMyLocationEnabled(true); 
	    	// A top padding of 170 pixels moves the map's controls and the camera's fitting area
	    	// down by that amount.
	    	supportMap.setPadding(0, 170, 0, 0);
	    	
	    	
	        LatLngBounds bounds = builder.build();
	        int padding = 10;
	        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
	        
	        // Fit the bounds once the map has been laid out
	        supportMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
	            @Override
	            public void onCameraChange(CameraPosition arg0) {
	                supportMap.animateCamera(cu);
	                // Removing the listener makes the fit happen once, so later pans by the user
	                // are not snapped back.
	                supportMap.setOnCameraChangeListener(null);
	            }
	        });
    	} else {
    		Toast.makeText(this, "Para este día no hay puntos recomendados.", Toast.LENGTH_LONG).show();
    	}
	}
	
	
	// Configurar CustomActionBar
	 private void configureBar(){
		 	ActionBar actionBar = getSupportActionBar();
		    actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
	        actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The title comes from the selected category of the shared Master.
			actionBar.setTitle(PreloadActivity.getMaster(this).categories[category].getTitle());
			
	  }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:  onBackPressed();
			break;
        }
		// Always reports the item as handled, so items other than home never reach the superclass.
		return true;
	}
	
}
