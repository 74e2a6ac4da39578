/*
 * Drives the app from its launcher screen to the main screen and records every screen on the way.
 * main starts the local API server, points the JVM's http proxy at its port and stores the
 * location name in the start.location property. It then runs the start test through JUnitCore in
 * the same JVM, so the test sees those properties. start repeatedly idles the main looper, answers
 * dialogs and waits for the next started activity. On the location screen pickLocation supplies
 * that activity, and show draws and prints each screen and dialog, numbering the pictures with the
 * screens counter.
 */
package com.alnerel.icofrade.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerel.icofrade.InitActivity_;
import com.alnerel.icofrade.MainActivity_;
import com.alnerel.icofrade.SelectLocationActivity_;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: the stand-in API server on loopback with a data folder, the
 * JVM's http proxy pointed at it, then the launcher activity in Robolectric. The host builds each
 * activity the app starts, lets background work and the main looper run, taps the chosen location
 * in the list (the first by default), prints each screen and draws it to target/screens/, and
 * ends when the main screen shows.
 * Arguments: data folder, location name (optional).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Count of pictures drawn so far; show increments it before building the name, so the first
	 * file is 01-...
	 */
	private int screens;

	public static void main(String[] args) throws Exception {
		// args[0] must name the data folder. Port 0 is passed, and the port actually used is read
		// back from server.port() below.
		ApiServer server = ApiServer.start(new File(args[0]), 0);
		// The app's own http URLs stay unchanged; HttpURLConnection sends plain-http requests
		// through these proxy properties to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// With no second argument the name is empty, and unless a title equals it, pickLocation
		// taps the first entry.
		System.setProperty("start.location", args.length > 1 ? args[1] : "");
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		server.stop();
		// Exit code 0 only when the test passed, so a calling script can check the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// setup runs create, start and resume, and the launcher screen is drawn before any
		// waiting.
		Activity activity = Robolectric.buildActivity(InitActivity_.class).setup().get();
		show(activity.getWindow().getDecorView(), activity);
		// Each pass moves one screen forward; a screen that never starts another ends in the
		// timeout below rather than looping forever.
		while (!(activity instanceof MainActivity_)) {
			Intent intent = null;
			Dialog shown = null;
			// Last progress line printed, so repeated polls print only changes.
			String progressed = null;
			// Polls every 20 ms for up to 120000 ms per screen; the loop ends as soon as an intent
			// is found.
			for (long end = System.currentTimeMillis() + 120000; intent == null; Thread.sleep(20)) {
				if (System.currentTimeMillis() > end)
					throw new IllegalStateException("no next screen after " + activity);
				// Runs tasks posted to the main thread, including results handed back by
				// background work, so dialogs and started activities appear.
				shadowOf(Looper.getMainLooper()).idle();
				Dialog dialog = ShadowDialog.getLatestDialog();
				// shown keeps one dialog from being drawn and clicked on every poll. It is reset
				// for each screen, so a dialog still showing after the switch is drawn once more.
				if (dialog != null && dialog.isShowing() && dialog != shown) {
					shown = dialog;
					show(dialog.getWindow().getDecorView(), activity);
					// the wifi warning waits for the user's "Aceptar"
					if (!(dialog instanceof ProgressDialog))
						((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
				// Checked on every poll, not just when the dialog first shows, so the counts are
				// followed while the work runs.
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					ProgressDialog progress = (ProgressDialog) dialog;
					String line = ((TextView) progress.findViewById(android.R.id.message)).getText()
							+ " " + progress.getProgress() + "/" + progress.getMax();
					if (!line.equals(progressed))
						System.out.println("   progress: " + (progressed = line));
				}
				// getNextStartedActivity removes the intent it returns, so each start is handled
				// once.
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// The location screen starts nothing by itself; the tap gives the intent, or null
				// while the list is still empty.
				if (intent == null && activity instanceof SelectLocationActivity_)
					intent = pickLocation(activity);
			}
			// The class comes from the intent's component, so the host needs no list of screens; a
			// class that is not an Activity throws here.
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(next, intent).setup().get();
			// Idle after setup so work posted during creation has run before the screen is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			show(activity.getWindow().getDecorView(), activity);
		}
	}

	/** Taps the chosen location once the list shows; the tap starts the next screen. */
	private Intent pickLocation(Activity activity) throws Exception {
		ListView list = (ListView) activity.findViewById(com.alnerel.icofrade.R.id.lstListLocation);
		// No adapter or no rows yet; null tells start to keep polling.
		if (list.getAdapter() == null || list.getAdapter().getCount() == 0)
			return null;
		show(activity.getWindow().getDecorView(), activity);
		String wanted = System.getProperty("start.location");
		// The last matching title wins, and no match leaves position 0. Example: titles A, B, C
		// with wanted B give position 1.
		int position = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((com.alnerel.utils.data.TextData) list.getAdapter().getItem(i)).getTitle().equals(wanted))
				position = i;
		System.out.println("   tap " + ((com.alnerel.utils.data.TextData) list.getAdapter().getItem(position)).getTitle());
		// Called with a null view; the list's click listener still receives the position and the
		// adapter's id for it.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Prints the screen's title and visible texts, and draws it to target/screens/. */
	private void show(View root, Activity activity) throws Exception {
		// A fixed 480 by 800 pixel size with EXACTLY, so the layout fills exactly the area the
		// bitmap covers, dialogs included.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Example: the third picture, taken while SelectLocationActivity_ is current, is
		// 03-SelectLocationActivity_. A dialog takes the name of the activity behind it.
		String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Every activity passed in must be an ActionBarActivity with a support action bar, or this
		// cast and call throw.
		CharSequence title = ((ActionBarActivity) activity).getSupportActionBar().getTitle();
		System.out.println("== " + name + " [" + title + "]");
		printTexts(root);
	}

	private void printTexts(View view) {
		// An invisible or gone view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText().toString().replace("\n", "\n   "));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
