/*
 * Fetches the master data set from the API and parses it with Gson into master. The request body
 * carries the token, the caller's location and the screen width in pixels. SimpleContent makes the
 * call, and force chooses which of its constructors is used. If the request throws ApiException,
 * jbody stays null and Gson yields a null master.
 */
package com.alnerel.icofrade.gson;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.utils.SimpleContent;

import java.lang.reflect.Type;

public class Data {
	public Master master;
	public void loadData(Context context, Boolean force, String location) {
        SimpleContent sc;
        // force only selects the constructor that takes the extra 0 argument; the name string is
        // the same in both.
        if (force) {
        	sc = new SimpleContent(context, "tumuseo_elche", 0);   	
        } else {
        	sc = new SimpleContent(context, "tumuseo_elche");
        }
        // The body is form-style key=value pairs, for example token=…&location=…&width=1080, and
        // location is appended as given.
        String data = "token="+ Var.TOKEN;
        data += "&location="+location;		
		//Obtener anchura de la pantalla en pixels
		@SuppressWarnings("deprecation")
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        int width;
        // getRealSize counts the full display, system bars included; where that method is missing,
        // NoSuchMethodError falls back to the older getWidth.
        try {
            display.getRealSize(size);
            width = size.x;
        } catch (NoSuchMethodError e) {
            width = display.getWidth();
        }
        Log.d("TEMA", "width detectado: "+String.valueOf(width));
		data += "&width="+String.valueOf(width);

        //enviamos la solicitud
        String jbody = null;
        try {
            // The thread policy is relaxed so the blocking request below is not rejected when it
            // runs on the main thread; the version check keeps the StrictMode call off older
            // versions.
            if (Build.VERSION.SDK_INT > 8) {
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
     }
            jbody = sc.getUrlContent(Var.URL_API_DATA,data);
        } catch (SimpleContent.ApiException e) {
            e.printStackTrace();
        }
        Type masterType = new TypeToken<Master>() {
}.getType();
        // Replaces master on every call, including with null when no body was received.
        master = new Gson().fromJson(jbody, masterType);
    }
	
	/**
	 * Overload that loads without force.
	 */
	public void loadData(Context context, String location) {
		loadData(context, false, location);
	}
}
