/*
 * Base for app tests that run against the local API server with the sample data under stubs/data.
 * The server is started once and then reached through the JVM's http proxy. newProcess resets
 * every static the app caches, so each test starts as a fresh process would. The helpers choose a
 * location, launch activities, wait on the main looper for the next started activity, and read
 * visible texts.
 */
package com.alnerel.icofrade;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerel.icofrade.gson.Master;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.icofrade.load.MyPrefs_;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app against the stand-in API server with the sample data of stubs/, reached through the
 * JVM's http proxy as in the start; each test begins as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so one server serves every test in the JVM; it is not stopped here.
	 */
	private static ApiServer server;

	@Before
	public void newProcess() throws Exception {
		if (server == null)
			server = ApiServer.start(new File("stubs/data"), 0);
		// Set before every test, so a test that changed the proxy does not affect the next.
		proxyTo(server.port());
		// Clears the cached master so the next getMaster loads it again.
		setStatic(PreloadActivity.class, "master", null);
		setStatic(SelectLocationActivity.class, "apps", null);
		Var.TIME_CHECK = 0;
		// The loader is destroyed and nulled because initCache returns early while one exists.
		if (HelperCache.imageLoader != null)
			HelperCache.imageLoader.destroy();
		HelperCache.imageLoader = null;
	}

	static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Reflection reaches private static fields; value replaces whatever the field held.
	 */
	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static MyPrefs_ prefs() {
		// Each call builds a new accessor over the application's stored preferences, so values put
		// in one call are read in the next.
		return new MyPrefs_(app());
	}

	/** A chosen location whose data the app loads on first use. */
	static Master location(String id) {
		// The id is stored first because getMaster reads the chosen location from the preferences.
		prefs().location().put(id);
		return PreloadActivity.getMaster(app());
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for up to 30000 ms, failing the test on timeout; idle runs the posted
		// main-thread work between checks.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits for the next activity the app starts, which must be of this class. */
	static Intent awaitStarted(Class<? extends Activity> type) throws InterruptedException {
		// The one-element array lets the lambda pass out the intent it found.
		Intent[] intent = new Intent[1];
		idleUntil(() -> (intent[0] = started()) != null);
		// Any other started class fails the test here.
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
		// setup runs create, start and resume, and the following idle lets posted work finish
		// before the test looks at the activity.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The first start of a location: the preload downloads and caches it, then opens the main screen. */
	static void preload(String id) throws InterruptedException {
		prefs().location().put(id);
		// PreloadActivity_ needs no intent; it reads the location stored just above.
		launch(PreloadActivity_.class, null);
		awaitStarted(MainActivity_.class);
	}

	/** Taps the drawer entry at this position and returns the section it shows. */
	static Fragment section(MainActivity main, int position) {
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// The section is the fragment now placed in content_frame.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The visible texts under a view, in order. */
	static List<String> texts(View view) {
		// Same walk as the host's screen printout, but the texts are collected instead of printed.
		List<String> texts = new ArrayList<String>();
		// An invisible view contributes nothing, and neither does any view below it.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
