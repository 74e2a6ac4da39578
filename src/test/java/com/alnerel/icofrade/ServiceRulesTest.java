/*
 * Checks the request layer: the location list fetched from a stub API server, the update check's
 * result codes, SimpleContent's stored answers, and the file labels and progress bar of the
 * preload download. The tests move the proxy between a live server and a closed port through
 * noServer. TIME is the query sent to the time endpoint.
 */
package com.alnerel.icofrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alnerel.icofrade.gson.App;
import com.alnerel.icofrade.gson.Category;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.gson.Master;
import com.alnerel.icofrade.gson.UploadMagic;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.icofrade.load.CheckUpdateTask;
import com.alnerel.utils.SimpleContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the requests, the update check and the download that the jobs rest on. */
public class ServiceRulesTest extends AppTestBase {
	private static final String TIME = "location=1&token=" + Var.TOKEN;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A freshly closed port refuses connections, so every request fails at once.
	 */
	private static void noServer() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxyTo(closed.getLocalPort());
	}

	/**
	 * Runs the update check for location 1 and blocks on the AsyncTask's result.
	 */
	private static long check() throws Exception {
		return new CheckUpdateTask(app(), Var.URL_API_TIME, TIME, prefs()).execute().get();
	}

	@Test
	public void locationListDropsZamoraWithoutGapsAndRestartsWhenItFails() throws Exception {
		File data = folder.getRoot();
		Files.write(new File(data, "token.txt").toPath(), Var.TOKEN.getBytes());
		// The stub server reads its answers from token.txt and locations.json in its data folder;
		// Zamora's entry is dropped and the rest keep their order.
		Files.write(new File(data, "locations.json").toPath(), "[{id:'1',name:'A'},{id:'3',name:'Zamora'},{id:'2',name:'B'}]".getBytes());
		ApiServer server = ApiServer.start(data, 0);
		proxyTo(server.port());
		// the app asks from its activities
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		List<String> names = new ArrayList<String>();
		for (App app : SelectLocationActivity.getApps(activity))
			names.add(app.name);
		assertEquals(Arrays.asList("A", "B"), names);

		// Clearing the cached static list and the icofrade2014 preferences forces a new request.
		// With the server's token changed, the request is refused, getApps returns null and
		// InitActivity is started.
		setStatic(SelectLocationActivity.class, "apps", null);
		app().getSharedPreferences("icofrade2014", Context.MODE_PRIVATE).edit().clear().commit();
		Files.write(new File(data, "token.txt").toPath(), "another".getBytes());
		assertNull(SelectLocationActivity.getApps(activity));
		assertEquals(InitActivity_.class.getName(), started().getComponent().getClassName());
		server.stop();
	}

	@Test
	public void updateCheckGivesOneOfflineTheNewerTimeElseZero() throws Exception {
		// The server time is returned while it is newer than time_last. The result is 0 once the
		// two are equal or the token is rejected, and 1 when the server cannot be reached or there
		// is no active network.
		assertEquals(1418601600L, check());
		prefs().time_last().put(1418601600L);
		assertEquals(0L, check());
		assertEquals(0L, new CheckUpdateTask(app(), Var.URL_API_TIME, "location=1&token=another", prefs()).execute().get().longValue());
		noServer();
		assertEquals(1L, check());
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(1L, check());
	}

	@Test
	public void storedAnswersServeTheSameRequestOnlyAndAForcedRequestAlwaysAsks() throws Exception {
		SimpleContent stored = new SimpleContent(app(), "test");
		// The first call fetches and stores the answer; with the server gone, the same URL and
		// query are served from storage.
		String answer = stored.getUrlContent(Var.URL_API_TIME, TIME);
		noServer();
		assertEquals(answer, stored.getUrlContent(Var.URL_API_TIME, TIME));
		// The instance built with 0 asks the server even for a stored query, and the stored one
		// has nothing for location 2, so with no server both throw ApiException.
		for (SimpleContent asking : new SimpleContent[]{new SimpleContent(app(), "test", 0), stored})
			try {
				asking.getUrlContent(Var.URL_API_TIME, asking == stored ? "location=2&token=" + Var.TOKEN : TIME);
				fail();
			} catch (SimpleContent.ApiException expected) {
			}
	}

	@Test
	public void updateLabelsEachDownloadAndCountsTheBarInKilobytes() throws Exception {
		preload("1");
		Master master = PreloadActivity.getMaster(app());
		Guild guild = master.guilds[0];
		// Each downloaded file is labelled with its role and its guild's or category's name.
		assertEquals(Arrays.asList("Imagen principal de La Candela", "Imagen de galería de La Candela", "Imagen de galería de La Candela",
				"Escudo de La Candela", "Mapa de La Candela"), Arrays.asList(guild.files[0].name, guild.files[1].name, guild.files[2].name,
				guild.files[3].name, guild.map.kml.name));
		Category sponsored = master.categories[0];
		assertEquals("Imagen patrocinio Rectangular Domingo de Ramos", sponsored.sponsor.getLand().name);
		assertEquals("Imagen patrocinio Cuadrada Domingo de Ramos", sponsored.sponsor.getSquare().name);

		List<UploadMagic> files = new ArrayList<UploadMagic>();
		for (Guild each : master.guilds) {
			files.addAll(Arrays.asList(each.files));
			if (each.map != null)
				files.add(each.map.kml);
		}
		files.addAll(Arrays.asList(sponsored.sponsor.files));
		// The bar's maximum divides the total size by 1024, while progress adds each file's size
		// divided by 1024, so remainders are lost per file. For example, two files of 1000 bytes
		// give a maximum of 1 but a progress of 0.
		int bytes = 0, kilobytes = 0;
		for (UploadMagic file : files) {
			bytes += Integer.parseInt(file.filesize);
			kilobytes += Integer.parseInt(file.filesize) / 1024;
		}
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(bytes / 1024, progress.getMax());
		assertEquals(kilobytes, progress.getProgress());
	}
}
