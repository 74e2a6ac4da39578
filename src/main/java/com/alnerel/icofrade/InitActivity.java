package com.alnerel.icofrade;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.WindowManager;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.icofrade.load.MyPrefs_;


/**
 * Activity de inicio: inicializa la caché y, segun las prefs, redirige a la
 * SelectLocationActivity si no hay localización guardada, o bien a la MainActivity
 * o a la PreloadActivity
 */
@EActivity(R.layout.activity_init)
public class InitActivity extends ActionBarActivity {
	//preferencias; si no hay localización se pide al usuario
	@Pref MyPrefs_ myPreferences;

	/**
	 * A value of 1 opens MainActivity directly without preloading. Any other value goes through
	 * PreloadActivity.
	 */
	int time = Var.TIME_CHECK;

	@AfterViews
	void afterViews() {
		//keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		HelperCache.initCache(this);
		// An empty stored location means none has been chosen yet, so the user picks one first.
		if (myPreferences.location().get().equals("")) {
			startActivity(new Intent(this, SelectLocationActivity_.class));
			Log.d("TEMA", "Abrimos INIT");
			// Every branch calls finish(), so this activity never stays on the back stack.
			finish();
		} else {
			if (time == 1) {
				//salto directo sin precarga
				startActivity(new Intent(this, MainActivity_.class));
				Log.d("TEMA", "Abrimos Main");
				finish();
			} else {
				startActivity(new Intent(this, PreloadActivity_.class));
				Log.d("TEMA", "Abrimos Pre");
				finish();
			}
		}
	}
}
