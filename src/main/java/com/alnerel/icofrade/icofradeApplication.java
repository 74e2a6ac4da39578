/*
 * Starts ACRA crash reporting when the application process is created; the class annotation has
 * reports sent by mail and shown as a toast.
 */
package com.alnerel.icofrade;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "crash-reports@mail.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.error_email)
public class icofradeApplication extends Application {
    @Override public void onCreate() {
        super.onCreate();
        ACRA.init(this);
    }
}
