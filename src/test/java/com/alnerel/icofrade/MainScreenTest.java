/*
 * Checks the main activity against the loaded location: its title, the drawer entries and the
 * fragment each entry puts in the content frame. It also covers the return to the start screen
 * when no data is stored, and the two dialogs that lead to PreloadActivity. entries reads the
 * drawer adapter's titles, and the tests treat section(main, n) as the fragment shown for drawer
 * position n.
 */
package com.alnerel.icofrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;

import com.alnerel.icofrade.gson.Master;
import com.alnerel.utils.data.NavImageTitleData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 11, 12, 16, 17 and 18: the main screen, its drawer sections and its prompts. */
public class MainScreenTest extends AppTestBase {

	/**
	 * Collects the titles of the drawer adapter's NavImageTitleData items in display order.
	 */
	private static List<String> entries(MainActivity main) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			titles.add(((NavImageTitleData) drawer.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	@Test
	public void mainScreenIsTitledWithTheLocationAndTheDrawerSwapsSections() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		assertEquals("iCofrade Sevilla", main.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("Biblioteca", "Ahora", "Twitter", "Recomendado", "Comparativa", "Colaboraciones"), entries(main));
		// Position 0, the library, is the fragment shown at launch.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ListFragment);
		assertTrue(section(main, 3) instanceof RecommendedFragment);
	}

	@Test
	public void drawerPositionsFollowTheEntriesOfEachLocation() throws Exception {
		// Maps each drawer title to the fragment it must show; Cuadro Horario reuses
		// ColaboracionesFragment.
		Map<String, Class<?>> shows = new HashMap<String, Class<?>>();
		shows.put("Biblioteca", ListFragment.class);
		shows.put("Ahora", NowFragment.class);
		shows.put("Twitter", TwitterFragment.class);
		shows.put("Recomendado", RecommendedFragment.class);
		shows.put("Comparativa", ComparativeFragment.class);
		shows.put("Colaboraciones", ColaboracionesFragment.class);
		shows.put("Cuadro Horario", ColaboracionesFragment.class);
		Master master = location("1");
		// Each case holds the location name, the now URL ("-" for none) and the expected drawer
		// titles. Ahora appears only with a now URL, except in Córdoba, which always has it.
		// Valladolid has no Comparativa, and Córdoba shows Cuadro Horario in place of
		// Colaboraciones.
		String[][] cases = {
				{"Sevilla", "-", "Biblioteca", "Twitter", "Recomendado", "Comparativa", "Colaboraciones"},
				{"Valladolid", "-", "Biblioteca", "Twitter", "Recomendado", "Colaboraciones"},
				{"Valladolid", "http://now.example", "Biblioteca", "Ahora", "Twitter", "Recomendado", "Colaboraciones"},
				{"Córdoba", "http://now.example", "Biblioteca", "Ahora", "Twitter", "Recomendado", "Comparativa", "Cuadro Horario"},
				{"Córdoba", "-", "Biblioteca", "Ahora", "Twitter", "Recomendado", "Comparativa", "Cuadro Horario"}};
		for (String[] entries : cases) {
			master.name = entries[0];
			master.app.info.nowurl = entries[1];
			MainActivity main = launch(MainActivity_.class, null);
			assertEquals(Arrays.asList(entries).subList(2, entries.length), entries(main));
			// Positions are checked from the last one down to 1, so position 0 is skipped. For
			// Sevilla's seven-element case, positions 4 to 1 map to entries[6] back to entries[3].
			// An Ahora entry in a case with no now URL is not checked.
			for (int position = entries.length - 3; position > 0; position--)
				if (shows.get(entries[position + 2]) != NowFragment.class || !entries[1].equals("-"))
					assertEquals(entries[0] + " " + position, shows.get(entries[position + 2]), section(main, position).getClass());
		}
	}

	@Test
	public void mainScreenWithoutDataGoesBackToTheStart() throws Exception {
		// Location 9 has no loaded data, so creating the main activity starts InitActivity and
		// finishes itself.
		prefs().location().put("9");
		// a finished activity gets no onStart or onPostCreate
		MainActivity main = Robolectric.buildActivity(MainActivity_.class).create().get();
		awaitStarted(InitActivity_.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void ahoraShowsTheNowPage() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		// Drawer position 1 is Ahora for this location, and its fragment's view is the WebView
		// itself.
		assertEquals("http://now.app-server.example/panel.html", shadowOf((WebView) section(main, 1).getView()).getLastLoadedUrl());
	}

	@Test
	public void twitterShowsTheLocationsHandle() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		WebView twitter = (WebView) section(main, 2).getView().findViewById(R.id.webviewtwitter);
		assertEquals("http://mobile.twitter.com/example_city", shadowOf(twitter).getLastLoadedUrl());
	}

	@Test
	public void collaborationsShowTheirHtmlWithFullWidthImages() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		// The collaborations fragment reuses the webviewtwitter id. Its HTML is wrapped in a font
		// colour, and each img gets a width of 100%.
		WebView collaborations = (WebView) section(main, 5).getView().findViewById(R.id.webviewtwitter);
		String html = shadowOf(collaborations).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<font color=\"#010101\">") && html.contains("<img width='100%'src="));
	}

	@Test
	public void aLocationPickedFromTheMenuIsStoredAndOpensThePreloadOnlyOnYes() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		// The first menu item's submenu lists the locations; index 1 is Málaga, whose id 2 the Yes
		// answer stores.
		MenuItem malaga = menu.getItem(0).getSubMenu().getItem(1);
		assertEquals("Málaga", malaga.getTitle());
		// A nonzero last update time shows whether a pick resets it. No keeps location 1 and time
		// 5. Yes stores location 2, zeroes the time, starts the preload and logs the change under
		// the EasyTracker tag.
		prefs().time_last().put(5L);
		main.onOptionsItemSelected(malaga);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("1", prefs().location().get());
		assertEquals(5L, prefs().time_last().get());
		main.onOptionsItemSelected(malaga);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Desea cambiar de localidad?", shadowOf(question).getMessage());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStarted(PreloadActivity_.class);
		assertEquals("2", prefs().location().get());
		assertEquals(0L, prefs().time_last().get());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("Cambiando a Málaga"));
	}

	@Test
	public void newerDataOnTheServerIsOfferedAndAcceptingOpensThePreload() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		// The update offer appears only after the check against the server finishes, so the looper
		// is idled until a dialog exists; accepting it starts the preload and finishes the main
		// screen.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Actualizaciones", shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStarted(PreloadActivity_.class);
		assertTrue(main.isFinishing());
	}
}
