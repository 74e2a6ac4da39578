/*
 * Shows one guild's map, taking the guild at index pos from the master data that PreloadActivity
 * loads. onCreate does all the work in one pass. configureBar titles the action bar from that
 * guild, then the sponsor banner goes above the map and numbered pins mark the visible map points.
 * A route is drawn from a cached KML file, and the camera moves to it. The static pos must be set
 * before the activity is created, because every lookup indexes guilds with it.
 */
package com.alnerel.icofrade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.alnerel.icofrade.gson.Category;
import com.alnerel.icofrade.gson.File;
import com.alnerel.icofrade.gson.MapPoint;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.utils.DinamicHelper;
import com.alnerel.utils.NetHelper;
import com.alnerel.utils.StringHelper;

@SuppressLint("NewApi")
@EActivity
public class ItemMapActivity extends ActionBarActivity {
	/*VARIABLES****************************************************************************************************/
	@ViewById
	ImageView banner;
	
	/**
	 * Static, so every instance shares it and it holds the last injected value; both onCreate and
	 * configureBar index guilds by it.
	 */
	@Extra
	static int pos;
	
	/**
	 * Called when the activity is first created.
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_map);
        
        /*ACTION BAR***********************************************************************************************/
        configureBar();    
        /*MAPA*****************************************************************************************************/
        FragmentManager fmanager = getSupportFragmentManager();
        Fragment fragment = fmanager.findFragmentById(R.id.map);
        SupportMapFragment supportmapfragment = (SupportMapFragment)fragment;
        // The map returned here is used directly by all later padding, marker and polyline calls.
        final GoogleMap supportMap = supportmapfragment.getMap();
        
        /*PATROCINADOR*********************************************************************************************/
        final Category category = PreloadActivity.getMaster(this).guilds[ItemMapActivity.pos].getCategory(this);
        //ASIGNAMOS BANNER
        if (category!=null && category.sponsor!=null) {
        	
        	// The banner is only touched when a category with a sponsor exists; otherwise it keeps
        	// its layout state.
        	File imageFile = category.sponsor.getLand();

	        if (imageFile!=null) {
	            // The 170-pixel top padding keeps the map's controls and centre clear of the
	            // banner drawn over it.
	            supportMap.setPadding(0, 170, 0, 0);
	            HelperCache.imageLoader.displayImage(imageFile.url, banner);
	        	
	        	banner.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						
						String urlPrefix = "http://";
						String weburi = category.sponsor.web;
						
						if (!weburi.contains(urlPrefix) && !weburi.contains("https://")) {
							weburi = urlPrefix.concat(weburi);
						}
						
						intent.setData(Uri.parse(weburi));
						startActivity(intent);
					}
	        	});
	        	
	        } else {
	        	 banner.setVisibility(View.GONE);
	         }
        }
        
        /*PUNTOS***************************************************************************************************/
        if (PreloadActivity.getMaster(this).guilds[pos].map != null) {
        	// o counts only the markers actually placed, so pins are numbered over visible points:
        	// if point 0 is hidden, point 1 gets pin_1.
        	int o = 0;
	        // At most the first 19 points are examined, hidden ones included, so no more than 19
	        // pins are drawn.
	        for(int i = 0; i < PreloadActivity.getMaster(this).guilds[pos].map.mappoints.length && i<19; i++){
	        	MapPoint point = PreloadActivity.getMaster(this).guilds[pos].map.mappoints[i];
	        	if (point.showed.equals("true")) {
		        	
		        	Double lat = Double.parseDouble(point.location.latitude);
		    		Double lon = Double.parseDouble(point.location.longitude);
		    		
		    		String name = "pin_"+String.valueOf(o+1);
		    		// The drawable pin_N is looked up by name at runtime, so one resource per pin
		    		// number must exist.
		    		int res = DinamicHelper.getDrawable(this, name);
		    		
		    		supportMap.addMarker(new MarkerOptions()
		            	.position(new LatLng(lat, lon))
		            	.icon(BitmapDescriptorFactory.fromResource(res))
		            	.snippet(point.getTime())
		            	.title(point.title)
		            );
		    		
		    		o++ ;
	        	}
	        }
	        
	        /*LÍNEA*****************************************************************************************************/
	        if (PreloadActivity.getMaster(this).guilds[pos].map.kml != null) {
	        	java.io.File cacheDir = getExternalFilesDir(null);
	        	// The KML is read from external storage under the md5 of its URL, so it must
	        	// already be saved under that name; a null result skips the route.
	        	java.io.File f = new java.io.File(cacheDir, StringHelper.md5(PreloadActivity.getMaster(this).guilds[pos].map.kml.url));
	        	String tot = NetHelper.getContents(f);
	        	if (tot!=null) {
	        		// Only the text between the first <coordinates> and </coordinates> tags is
	        		// kept.
	        		tot = tot.split("<coordinates>")[1].split("</coordinates>")[0];
	        		
		        	// Each KML point ends in a ",0.000000" altitude, so splitting on it leaves
		        	// "lon,lat" pieces wrapped in whitespace.
		        	String[] coorArray = tot.split(",0.000000");
		        	
		        	LatLng llBefore = null;
		        	LatLng llAfter = null;
		        	
		        	for (int i=0; i<coorArray.length; i++) {
		        		Log.d("TEMA", "COOR: "+coorArray[i]);
		        		
		        		// E.g. "\n -5.99,37.38" becomes "-5.99,37.38", giving lon -5.99 and lat
		        		// 37.38, since KML puts longitude first.
		        		String coor = coorArray[i].replaceAll("(\\r|\\n)", "");
		        		coor = coor.replaceAll("\\s+","");
		  
		        		if (!coor.equals("")) {
		        			String[] tcoor = coor.split(",");
		        			// Pieces that do not split into exactly two values, such as trailing
		        			// whitespace after the last point, are skipped.
		        			if (tcoor.length==2) {
		        				Double lon = Double.parseDouble(tcoor[0]);
				        		Double lat = Double.parseDouble(tcoor[1]);
				        		
				        		if (llBefore==null)
				        			llBefore = new LatLng(lat, lon);
				        		else {
				        			// Each new point is joined to the previous one by its own
				        			// two-point polyline, so n points give n-1 segments; after the
				        			// loop, llAfter and llBefore hold the last two points.
				        			llAfter = llBefore;
				        			llBefore = new LatLng(lat, lon);
				        			
				        			supportMap.addPolyline(new PolylineOptions()
				        			    .add(llBefore, llAfter)
				        			    .width(5)
				        			    .color(Color.parseColor("#703589")));
				        		}
		        			}
		        		}
		        	}
		        	
		        	// With fewer than two parsed points llAfter stays null; the resulting
		        	// NullPointerException is caught, and my-location and the camera move are
		        	// skipped.
		        	try {
		        		// The swaps put the south-west corner in llBefore, as LatLngBounds needs:
		        		// (38,-5) and (37,-6) become (37,-5)/(38,-6), then (37,-6)/(38,-5).
		        		if (llBefore.latitude>llAfter.latitude) {
		        			Double temp = llAfter.latitude;
		        			llAfter = new LatLng(llBefore.latitude, llAfter.longitude);
		        			llBefore = new LatLng(temp, llBefore.longitude);
		        		}
		        		
		        		if (llBefore.longitude>llAfter.longitude) {
		        			Double temp = llAfter.longitude;
		        			llAfter = new LatLng(llAfter.latitude,llBefore.longitude);
		        			llBefore = new LatLng(llBefore.latitude,temp);
		        		}
		        		
		        		LatLngBounds mMedio = new LatLngBounds(llBefore, llAfter);
		
		        		supportMap.setMyLocationEnabled(true);
		        		
		        		// The camera centres on the middle of the last segment only, at zoom 15,
		        		// rather than fitting the whole route.
		        		supportMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMedio.getCenter(), 15));
		        	} catch (NullPointerException ne) {
		        		ne.printStackTrace();
		        	}
		        }
	        }
        }   
    }
    
	/*ACTION BAR**************************************************************************************************/
	private void configureBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(PreloadActivity.getMaster(this).guilds[ItemMapActivity.pos].getTitle());
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch(item.getItemId()) {
            case android.R.id.home:
            	onBackPressed();
                result = true;
                break;
        }
        // Home is handled as a back press; any other item falls through to the superclass.
        result = result || super.onOptionsItemSelected(item);
        return result;
    }
}
