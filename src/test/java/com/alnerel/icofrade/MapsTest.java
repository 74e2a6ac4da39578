/*
 * Exercises the live map of the Málaga location in NowTabsActivity, the recommended points map and
 * the comparison wheels. The now-map tests point the proxy at a live server, at a closed port that
 * fails at once, or at a socket that never answers. They then wait on the progress dialog, the
 * toasts or the wake lock. Map fragments render as text, read through texts and split into one
 * line per marker or camera.
 */
package com.alnerel.icofrade;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerel.icofrade.helpers.RankingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 15: Málaga's live map, the recommended points and the comparison. */
public class MapsTest extends AppTestBase {

	/**
	 * Joins every text under the current tab's fragment view into one map string.
	 */
	private static String nowMap(NowTabsActivity tabs) {
		Fragment now = tabs.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// the map's view stays in the fragment's layout, which a refresh reuses
		return String.join("", texts(now.getView()));
	}

	@Test
	public void malagaNowMapMarksEachValidFeedLineAndRefreshRedrawsIt() throws Exception {
		location("2");
		// Opening the Ahora section starts NowTabsActivity, and that started intent is used to
		// launch it; the dialog closing marks the end of the feed load.
		section(launch(MainActivity_.class, null), 1);
		NowTabsActivity tabs = launch(NowTabsActivity_.class, awaitStarted(NowTabsActivity_.class));
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		String[] map = nowMap(tabs).split("\n");
		assertEquals(5, map.length);
		assertTrue(map[4], map[4].startsWith("Camera: (36."));
		// A marker line holds the name, the street, the coordinates and the pin image name.
		assertEquals("Marker: Los Faroles | Calle Larios | (36.7205, -4.4203) | vineros", map[0]);
		assertTrue(map[3], map[3].startsWith("Marker: Vineros |"));

		MenuBuilder menu = new MenuBuilder(tabs);
		tabs.onCreateOptionsMenu(menu);
		tabs.onOptionsItemSelected(menu.findItem(R.id.refreshButton));
		shadowOf(Looper.getMainLooper()).idle();
		// Refresh shows a third dialog. Once it closes, the map still holds five lines, so the old
		// markers are replaced rather than added to.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, nowMap(tabs).split("\n").length);

		ActionBar bar = tabs.getSupportActionBar();
		bar.selectTab(bar.getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		// The second tab shows the now panel page in a WebView.
		WebView panel = (WebView) tabs.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		assertEquals("http://now.app-server.example/panel.html", shadowOf(panel).getLastLoadedUrl());
	}

	@Test
	public void nowMapWithoutTheFeedSaysThatNothingIsOut() throws Exception {
		location("2");
		// Binding a port and closing it leaves a port that refuses connections, so the feed
		// download fails at once.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxyTo(closed.getLocalPort());
		NowTabsActivity tabs = launch(NowTabsActivity_.class, null);
		// Two toasts follow, one for the empty map and one for the failed download, and the map
		// text stays empty.
		idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("", nowMap(tabs));
		assertTrue(ShadowToast.showedToast("No hay cofradías en la calle ahora mismo"));
		assertTrue(ShadowToast.showedToast("Error en la descarga, es posible que vea datos no actualizados"));
	}

	@Test
	public void aFeedArrivingAfterTheNowScreenIsGoneIsDropped() throws Exception {
		location("2");
		ServerSocket silent = new ServerSocket(0);
		// This socket accepts no connection and sends nothing, so the request hangs until the
		// socket is closed after the activity has been destroyed.
		proxyTo(silent.getLocalPort());
		Robolectric.buildActivity(NowTabsActivity_.class).setup().pause().stop().destroy();
		silent.close();
		// The released wake lock marks the request's end; no toast follows because the screen is
		// gone.
		idleUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aRecommendedCategoryShowsItsFavouritePointsTitledWithTheirGuilds() throws Exception {
		location("1");
		ListView categories = (ListView) section(launch(MainActivity_.class, null), 3).getView();
		assertEquals(3, categories.getAdapter().getCount());
		// Picking the first of the three categories starts the recommended map with its index as
		// the category extra.
		categories.performItemClick(null, 0, 0);
		Intent intent = started();
		assertEquals(0, intent.getIntExtra("category", -1));

		RecommendedMapActivity map = launch(RecommendedMapActivity_.class, intent);
		assertEquals("Domingo de Ramos", map.getSupportActionBar().getTitle());
		String[] points = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString().split("\n");
		assertEquals(4, points.length);
		// Each favourite point is titled with its name and its guild, with pins numbered in list
		// order, followed by a camera line.
		assertTrue(points[0], points[0].startsWith("Marker: Salida - La Candela | 15:30 |") && points[0].endsWith("pin_1"));
		assertTrue(points[1], points[1].startsWith("Marker: Catedral - La Candela | 19:05 |") && points[1].endsWith("pin_2"));
		assertTrue(points[2], points[2].startsWith("Marker: Salida - El Rosal | 16:00 |") && points[2].endsWith("pin_3"));
		assertTrue(points[3], points[3].startsWith("Camera: (37."));

		// Category 2 has no favourite points, so only a toast is shown.
		launch(RecommendedMapActivity_.class, new Intent(app(), RecommendedMapActivity_.class).putExtra("category", 2));
		assertEquals("Para este día no hay puntos recomendados.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachComparisonWheelRedrawsItsRankingView() throws Exception {
		location("1");
		View comparison = section(launch(MainActivity_.class, null), 4).getView();
		RankingView ranking1 = (RankingView) comparison.findViewById(R.id.ranking1);
		RankingView ranking2 = (RankingView) comparison.findViewById(R.id.ranking2);
		// Each ranking view lists the attribute names alongside the selected guild's raw values.
		assertEquals(Arrays.asList("Antigüedad", "1450", "Nazarenos", "650", "Costaleros", "120", "Hermanos", "1900", "Kilómetros", "7"), texts(ranking1));
		assertEquals("1620", texts(ranking2).get(1));
		((WheelView) comparison.findViewById(R.id.guild1)).setCurrentItem(0);
		// Turning the first wheel to item 0 redraws only ranking1, and ranking2 keeps its value.
		assertEquals("1340", texts(ranking1).get(1));
		assertEquals("1620", texts(ranking2).get(1));

		// With only two guilds left, a relaunched comparison starts both rankings on 1590.
		location("1").guilds = Arrays.copyOf(location("1").guilds, 2);
		comparison = section(launch(MainActivity_.class, null), 4).getView();
		assertEquals("1590", texts(comparison.findViewById(R.id.ranking1)).get(1));
		assertEquals("1590", texts(comparison.findViewById(R.id.ranking2)).get(1));
	}
}
