/*
 * Robolectric tests that walk the start screens: each step launches an activity through
 * AppTestBase helpers, waits for the one it starts next, then checks preferences, dialogs, toasts
 * and cached files. Static state outlives a launch, so Var.TIME_CHECK and PreloadActivity's master
 * are cleared by hand when a test needs the preload path to run again.
 */
package com.alnerel.icofrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnerel.icofrade.gson.Category;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.gson.Master;
import com.alnerel.icofrade.gson.UploadMagic;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.utils.StringHelper;
import com.alnerel.utils.data.TextData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: choosing a location, the preload with its update, and the returning start. */
public class StartTest extends AppTestBase {

	@Test
	public void firstStartListsTheLocationsWithoutZamoraAndStoresTheTappedOne() throws Exception {
		launch(InitActivity_.class, null);
		// The first start must lead InitActivity on to the location screen, which is then launched
		// from what awaitStarted returned.
		SelectLocationActivity select = launch(SelectLocationActivity_.class, awaitStarted(SelectLocationActivity_.class));
		ListView list = (ListView) select.findViewById(R.id.lstListLocation);
		// The adapter is not set right after launch, so the test waits for it before reading the
		// rows.
		idleUntil(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextData) list.getAdapter().getItem(i)).getTitle());
		assertEquals(Arrays.asList("Sevilla", "Málaga"), names);

		// Position 1 is the second row, "Málaga"; the location preference must then hold "2", and
		// the preload screen must follow.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertEquals("2", prefs().location().get());
		awaitStarted(PreloadActivity_.class);
	}

	@Test
	public void preloadWarnsWithoutWifiThenDownloadsCachesAndStoresTheTime() throws Exception {
		((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		prefs().location().put("1");
		launch(PreloadActivity_.class, null);
		// With Wi-Fi off, the latest dialog must be the warning, and its positive button lets the
		// preload go on to the main screen.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Advertencia", shadowOf(warning).getTitle());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStarted(MainActivity_.class);

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("iCofrade Sevilla", shadowOf(progress).getTitle());
		assertEquals(1418601600L, prefs().time_last().get());
		assertEquals(1, Var.TIME_CHECK);
		// A cached file is named by the MD5 of its URL inside the external files folder, so each
		// expected name is rebuilt that way from the master data.
		File cache = app().getExternalFilesDir(null);
		Master master = PreloadActivity.getMaster(app());
		List<UploadMagic> files = new ArrayList<UploadMagic>();
		for (Guild guild : master.guilds) {
			assertTrue(guild.mixurl, new File(cache, StringHelper.md5(guild.mixurl)).exists());
			files.addAll(Arrays.asList(guild.files));
			if (guild.map != null)
				files.add(guild.map.kml);
		}
		for (Category category : master.categories)
			if (category.sponsor != null)
				files.addAll(Arrays.asList(category.sponsor.files));
		for (UploadMagic file : files)
			assertTrue(file.url, new File(cache, StringHelper.md5(file.url)).exists());
	}

	@Test
	public void preloadWithoutNetworkSaysSoAndStays() throws Exception {
		// A null active network makes the app see no connection at all.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		prefs().location().put("1");
		launch(PreloadActivity_.class, null);
		// The toast can come after launch returns, so the test waits for it; started() must then
		// be null, because no other screen opens.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app().getString(R.string.text_nonet), ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void returningStartUsesTheStoredDataAndAfterAnUpdateGoesStraightToMain() throws Exception {
		preload("1");
		launch(InitActivity_.class, null);
		awaitStarted(MainActivity_.class);

		// Clearing these statics, the second by its field name, sends the next start through
		// PreloadActivity again.
		Var.TIME_CHECK = 0;
		setStatic(PreloadActivity.class, "master", null);
		// This count of dialogs shown so far must not grow, so the update shows no warning or
		// progress dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		launch(InitActivity_.class, null);
		launch(PreloadActivity_.class, awaitStarted(PreloadActivity_.class));
		awaitStarted(MainActivity_.class);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("Sevilla", PreloadActivity.getMaster(app()).name);
	}
}
