/*
 * Splash step that checks whether the selected location's data needs updating, then loads it and
 * opens the main screen. afterViews starts a CheckUpdateTask, first showing a warning dialog when
 * Wi-Fi is off. The task's result picks the path: 1 only shows a no-network message, above 1
 * forces a reload followed by an UpdateTask with a progress dialog, and any other value loads the
 * stored data directly. Both load paths store the loaded Master in a static field that other
 * screens read through getMaster.
 */
package com.alnerel.icofrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.res.StringRes;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.alnerel.icofrade.gson.Data;
import com.alnerel.icofrade.gson.Master;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.icofrade.load.CheckUpdateTask;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.icofrade.load.MyPrefs_;
import com.alnerel.icofrade.load.UpdateTask;

@EActivity (R.layout.preload)
public class PreloadActivity extends ActionBarActivity {

	@StringRes
	String text_nonet;
	@StringRes
	String text_progress;
	@StringRes
	String text_upgrading;
	@Pref static MyPrefs_ myPreferences;
	private ProgressDialog dialog;
	// Shared with other screens through getMaster; stays null until a load has run in this
	// process.
	private static Master master;
	private WifiManager wifi;
	
	private Data data;

	// Returns the cached Master, rebuilding it from the location saved in the "MyPrefs"
	// preferences when it is missing or has no name, and initialising the image cache along the
	// way; if opening the preferences throws, it tries to start InitActivity_ and returns null
	// only when that also fails.
	public static Master getMaster(Context context){
		if (master == null || master.name == null){
			Data data = new Data();
			SharedPreferences userDetails = null;
			try {
				userDetails = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
			}catch (Exception e){
				try {
					context.startActivity(new Intent(context, InitActivity_.class));
				} catch (Exception e2){
					return null;
				}
			}
			// An empty location is passed when none has been saved.
			String location = userDetails.getString("location", "");
			data.loadData(context,location);
			master = data.master;
			com.alnerel.icofrade.load.HelperCache.initCache(context);
		}
		return master;
	}
	
	// Go Main Activity
	void goActivity(){
		startActivity(new Intent(PreloadActivity.this, MainActivity_.class));
		// finish removes this screen from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
	
	// Load data asynchronous in a new thread
	@Background
	void loadData(){
		data.loadData(this, myPreferences.location().get());
		master = data.master;
		goActivity();
	}
	
	// Load data asynchronous in a new thread with force flag
	@Background
	void loadDataForce(Long result){
		// The check result is passed through so that loadUpdate can save it once the update has
		// finished.
		data.loadData(this, true, myPreferences.location().get());
		master = data.master;
		loadUpdate(result);
	}
	
	// Load update asynchronous in a UI Thread
	
	@UiThread
	void loadUpdate(final Long result){
		// The task's callbacks drive the dialog created in the check callback in afterViews, so
		// that dialog must exist before this runs.
		UpdateTask utask = new UpdateTask(PreloadActivity.this, dialog){
			protected void onPostExecute(Integer count) {
				// The check result is saved as time_last only after an update has completed.
				myPreferences.time_last().put(result);
				Var.TIME_CHECK = 1;
				dialog.dismiss();
				goActivity();
            }
			protected void onProgressUpdate(String... progress){
			      dialog.setMessage(progress[0]);
			      // progress[0] is the message and progress[1] an increment added to the bar,
			      // while a null increment resets the bar to zero; for example, a bar at 40 given
			      // "5" moves to 45.
			      if (progress[1] == null){
			    	  dialog.setProgress(0);
			      } else {
			    	  dialog.setProgress(dialog.getProgress()+Integer.valueOf(progress[1]));
			      }
			}
		};
		utask.execute();
	}
	
	private AlertDialog.Builder alertDialogBuilder;
	
	// Initialize all interface elements
	@AfterViews
	void afterViews(){
		
		// Keeps the screen on while the download runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		HelperCache.initCache(this);
		data = new Data();
		
		// Create task for check update
		String para = "location=" + myPreferences.location().get();
		para += "&token="+Var.TOKEN;
		
		final CheckUpdateTask task = new CheckUpdateTask(this, Var.URL_API_TIME, para, myPreferences) {
            protected void onPostExecute(Long result) {
            	
            		if (result == 1){
        				Toast.makeText(PreloadActivity.this, text_nonet, Toast.LENGTH_LONG).show();
            		} else if (result > 1){
            			dialog = new ProgressDialog(PreloadActivity.this);
            			dialog.setMessage(text_upgrading);

						// Looks up the display name for the saved location id by scanning getApps;
						// the name stays empty if no id matches, and the last match wins if ids
						// repeat.
						String name ="";
						for (int i = 0; i < SelectLocationActivity.getApps(PreloadActivity.this).length; i++ )
							if (SelectLocationActivity.getApps(PreloadActivity.this)[i].id.equals(myPreferences.location().get()))
								name = SelectLocationActivity.getApps(PreloadActivity.this)[i].name;

						dialog.setTitle("iCofrade " + name);
            			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            			dialog.setCancelable(false);
            			dialog.show();
            			// loadDataForce runs in the background and then hands off to loadUpdate on
            			// the UI thread.
            			loadDataForce(result);
            		} else {
            			loadData();
          
            		}
            }
		};
		
		// Check if wifi is connected, else show warning
		wifi = (WifiManager) PreloadActivity.this.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the check starts only when the user presses the warning's single
        // positive button.
        if (!wifi.isWifiEnabled()){
        	alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Advertencia");
			alertDialogBuilder
			.setMessage("iCofrade recomienda la descarga wifi. Esta operación puede tardar varios minutos.")
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog,int id) {
					task.execute();
			  }
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
        } else {
        	task.execute();
        }
	}
}
