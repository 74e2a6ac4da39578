/*
 * Declares the app's two preferences, and AndroidAnnotations generates the MyPrefs_ accessor from
 * this interface.
 */
package com.alnerel.icofrade.load;

import com.googlecode.androidannotations.annotations.sharedpreferences.DefaultLong;
import com.googlecode.androidannotations.annotations.sharedpreferences.DefaultString;
import com.googlecode.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * UNIQUE names the store "MyPrefs", which PreloadActivity.getMaster also reads directly.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface MyPrefs {
	@DefaultString("")
	String location();

	@DefaultLong(0)
	long time_last();
}
