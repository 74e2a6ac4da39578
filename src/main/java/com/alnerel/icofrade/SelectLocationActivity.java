/*
 * Lists the available locations and saves the one the user picks, then moves on to
 * PreloadActivity_. The list comes from getApps, which downloads and parses it once and keeps it
 * in a static array shared with other screens. When online, afterViews fetches the list on a
 * background thread, then showList fills the ListView on the UI thread. Each pick is also sent as
 * an analytics event.
 */
package com.alnerel.icofrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.alnerel.icofrade.gson.App;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.icofrade.load.MyPrefs_;
import com.alnerel.utils.NetHelper;
import com.alnerel.utils.SimpleContent;
import com.alnerel.utils.list.TextList;

import java.lang.reflect.Type;

@EActivity(R.layout.activity_selectlocation)
public class SelectLocationActivity extends ActionBarActivity {

	@Pref MyPrefs_ myPreferences;
	/**
	 * Null until the first successful getApps call; later calls return the same array without a
	 * network request.
	 */
	private static App[] apps;
    private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
        easyTracker = EasyTracker.getInstance(this);
	}
	
	// Initialize all interface
	@AfterViews
	void afterViews(){
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		HelperCache.initCache(this);
		
		if (NetHelper.isOnline(this))
			getLocations();
	}

	public static App[] getApps(Context context){
		if (apps == null){
			
			SimpleContent sc = new SimpleContent(context, "icofrade2014");
			String data = "token=" + Var.TOKEN;
			String jbody = null;
			try {
				// A permit-all StrictMode policy lets the blocking request run on the calling
				// thread, including the UI thread, where PreloadActivity calls getApps.
				if (Build.VERSION.SDK_INT >= 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				jbody = sc.getUrlContent(Var.URL_API_LOCATIONS, data);
			} catch (SimpleContent.ApiException e) {
				e.printStackTrace();
			}
	
			Type appsType = new TypeToken<App[]>(){}.getType();
			App[] temp = new Gson().fromJson(jbody, appsType);

			try {
				// The array is one shorter than the download, leaving room for every entry but the
				// excluded one; for example, 10 downloaded entries give 9 slots. A null parse
				// result makes temp.length throw, which sends the user to InitActivity_ and
				// returns null.
				apps = new App[(temp.length -1 )];
			} catch (Exception e){
				context.startActivity(new Intent(context, InitActivity_.class));
				return null;
			}

			// Copy every location except Zamora, without leaving gaps
			int j = 0;
			for (int i = 0; i < temp.length; i++){
				// j < apps.length keeps the copy in bounds; if the excluded name is absent, the
				// last entry is the one left out.
				if (!temp[i].name.equals("Zamora") && j < apps.length)
					apps[j++] = temp[i];
			}
		}
		return apps;
	}
	
	// Get Locations list asynchronous in a new thread
	@Background
	void getLocations(){

		// The result is stored in the static field, and showList reads it from there.
		getApps(this);
		showList();

	}

    // Show list in a UI TextList custom
	@UiThread
	void showList(){
		
		// List view de localizaciones
		   ListView lstListLocation = (ListView) findViewById(R.id.lstListLocation);
		   // Adapter with the locations
		   TextList adaptador = new TextList(this, apps);
		   lstListLocation.setAdapter(adaptador);
		
		   lstListLocation.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		   		public void onItemClick(AdapterView<?> parent,View v, int position,long iid){
		   			// iid is used directly as the index into apps.
		   			String name = apps[(int) iid].name;
		   			myPreferences.location().put(apps[(int) iid].id);
                    easyTracker.send(MapBuilder.createEvent("Select localidades", "Entrar en "+name, "localidades", null).build());
		   			startActivity(new Intent(SelectLocationActivity.this, PreloadActivity_.class));
		   		}
		   });
		   
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so EasyTracker records when this screen is shown.
        EasyTracker.getInstance(this).activityStart(this);
    }
 
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
