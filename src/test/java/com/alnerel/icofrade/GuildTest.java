/*
 * Drives the library list, a guild's ItemActivity with its action-bar tabs, and the route map
 * activity, all against the location data loaded through AppTestBase, and asserts on what the
 * views show. The helper guild opens a guild by its list position and switches to a tab. The
 * helper tab reads the view of the fragment that tab placed in the content frame, and map reads
 * the text held by the map fragment's view. Several tests change fields of the loaded location
 * between steps and expect the next click to see the change.
 */
package com.alnerel.icofrade;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.gson.MapPoint;
import com.alnerel.utils.StringHelper;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 10: the library and a guild's tabs and route map. */
public class GuildTest extends AppTestBase {

	/**
	 * Launches ItemActivity with the guild's list position as the pos extra and selects the given
	 * tab. It then idles the main looper so the tab's fragment transaction is committed before the
	 * caller reads it.
	 */
	private static ItemActivity guild(int pos, int tab) throws Exception {
		ItemActivity item = launch(ItemActivity_.class, new Intent(app(), ItemActivity_.class).putExtra("pos", pos));
		ActionBar bar = item.getSupportActionBar();
		bar.selectTab(bar.getTabAt(tab));
		shadowOf(Looper.getMainLooper()).idle();
		return item;
	}

	/**
	 * Tabs swap their fragment into android.R.id.content, so the current tab's layout is that
	 * fragment's view.
	 */
	private static View tab(ItemActivity item) {
		return item.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
	}

	/**
	 * The map fragment's view is a TextView that lists markers, the line and the camera one per
	 * line, which the map tests split on newlines.
	 */
	private static String map(ItemMapActivity activity) {
		return ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
	}

	@Test
	public void libraryGroupsGuildsByCategoryAndOpensTheTappedOne() throws Exception {
		location("1");
		MainActivity main = launch(MainActivity_.class, null);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.lstListExp);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Domingo de Ramos", list.getExpandableListAdapter().getGroup(0));
		assertTrue(list.isGroupExpanded(0));
		assertFalse(list.isGroupExpanded(1));
		assertEquals("El Rosal", ((Guild) list.getExpandableListAdapter().getChild(0, 1)).getTitle());
		// The click goes through the flat position of child 1 of group 0, and the started intent
		// carries that guild's index, 1, in the pos extra.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		assertEquals(1, started().getIntExtra("pos", -1));
	}

	@Test
	public void guildHomeShowsTheGalleryAndOneBoxPerFeatureWithTheSponsorSecond() throws Exception {
		Guild guild = location("1").guilds[0];
		ItemActivity item = guild(0, 0);
		PlaceSlidesFragmentAdapter gallery = (PlaceSlidesFragmentAdapter) ((ViewPager) item.findViewById(R.id.pager)).getAdapter();
		// Slide i of the gallery gets files[i]'s URL as its imageURL argument.
		assertEquals(3, gallery.getCount());
		assertEquals(guild.files[0].url, gallery.getItem(0).getArguments().getString("imageURL"));
		assertEquals(guild.files[2].url, gallery.getItem(2).getArguments().getString("imageURL"));

		LinearLayout boxes = (LinearLayout) item.findViewById(R.id.attributesItem);
		assertEquals(4, boxes.getChildCount());
		assertEquals(Arrays.asList("Fundación"), texts(boxes.getChildAt(0)));
		// The sponsor box's second child is the link that opens the sponsor's web page.
		assertEquals(Arrays.asList("Patrocinador"), texts(boxes.getChildAt(1)));
		((LinearLayout) ((LinearLayout) boxes.getChildAt(1)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals("http://www.sponsor.example", started().getDataString());
		assertEquals(Arrays.asList("Sede"), texts(boxes.getChildAt(2)));

		LinearLayout history = (LinearLayout) ((LinearLayout) boxes.getChildAt(3)).getChildAt(0);
		WebView value = (WebView) history.getChildAt(1);
		// The history value first shows only its first 200 characters followed by an ellipsis.
		// Read more reloads the WebView with the whole text and then hides itself.
		assertTrue(shadowOf(value).getLastLoadDataWithBaseURL().data.contains(guild.attributes[7].value.substring(0, 200) + "...</body>"));
		Button readMore = (Button) history.getChildAt(2);
		readMore.performClick();
		assertTrue(shadowOf(value).getLastLoadDataWithBaseURL().data.contains(guild.attributes[7].value + "</body>"));
		assertEquals(View.GONE, readMore.getVisibility());
	}

	@Test
	public void rankingTabShowsEachRankingAttributeWithTheGuildsPlace() throws Exception {
		location("1");
		// Each ranking attribute name is followed by the guild's place, written as an ordinal such
		// as 1º.
		assertEquals(Arrays.asList("Antigüedad", "1º", "Nazarenos", "1º", "Costaleros", "2º", "Hermanos", "2º", "Kilómetros", "2º"),
				texts(tab(guild(0, 1))));
	}

	@Test
	public void valladolidHasNoRankingTab() throws Exception {
		// Renamed to Valladolid, the location has no ranking tab, so only three tabs exist and
		// index 1 lands on the schedule fragment.
		location("1").name = "Valladolid";
		ItemActivity item = guild(0, 1);
		assertEquals(3, item.getSupportActionBar().getTabCount());
		assertTrue(item.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ItemHorarioFragment);
	}

	@Test
	public void scheduleTabShowsTheSponsorBannerAndThePointTimes() throws Exception {
		location("1");
		View schedule = tab(guild(0, 2));
		ListView points = (ListView) schedule.findViewById(R.id.lstList);
		assertEquals(4, points.getAdapter().getCount());
		MapPoint first = (MapPoint) points.getAdapter().getItem(0);
		// Each item's title and subtitle give the point's name and its time.
		assertEquals("Salida 15:30", first.getTitle() + " " + first.getSubtitle());
		schedule.findViewById(R.id.banner).performClick();
		assertEquals("http://www.sponsor.example", started().getDataString());
		// Changing the category sponsor's web after the screen is built changes where the next
		// banner click goes, so the URL is read at click time and an https scheme is kept as
		// given.
		location("1").categories[0].sponsor.web = "https://www.sponsor.example";
		schedule.findViewById(R.id.banner).performClick();
		assertEquals("https://www.sponsor.example", started().getDataString());
	}

	@Test
	public void twitterTabShowsTheGuildsHandleElseTheLocationsWithRefresh() throws Exception {
		location("1");
		WebView page = (WebView) tab(guild(0, 3)).findViewById(R.id.webviewtwitter);
		// Guild 0 has its own handle, while guild 1 has none and falls back to the location's
		// handle; the refresh button reloads the same WebView once.
		assertEquals("http://mobile.twitter.com/guild_example", shadowOf(page).getLastLoadedUrl());
		View twitter = tab(guild(1, 3));
		page = (WebView) twitter.findViewById(R.id.webviewtwitter);
		assertEquals("http://mobile.twitter.com/example_city", shadowOf(page).getLastLoadedUrl());
		twitter.findViewById(R.id.btnNRefresh).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
	}

	@Test
	public void routeMapShowsNumberedPinsForShownPointsAndTheCachedRoute() throws Exception {
		// preload runs the download, so the guild's KML route file is on disk for the map.
		preload("1");
		ItemActivity item = guild(0, 0);
		MenuBuilder menu = new MenuBuilder(item);
		item.onCreateOptionsMenu(menu);
		item.onOptionsItemSelected(menu.findItem(R.id.mapItem));
		// Selecting the map item starts ItemMapActivity, and the intent it started is used to
		// launch it.
		ItemMapActivity route = launch(ItemMapActivity_.class, started());
		String[] map = map(route).split("\n");
		// Pins are numbered in point order from pin_1 to pin_3. The nine lines end with the
		// route's polyline and then the camera.
		assertTrue(map[0], map[0].startsWith("Marker: Salida | 15:30 | (37.") && map[0].endsWith("| pin_1"));
		assertTrue(map[1], map[1].startsWith("Marker: Carrera oficial | 18:10 |") && map[1].endsWith("| pin_2"));
		assertTrue(map[2], map[2].startsWith("Marker: Entrada | 23:40 |") && map[2].endsWith("| pin_3"));
		assertEquals(9, map.length);
		assertTrue(map[7], map[7].startsWith("Line: (37."));
		assertTrue(map[8], map[8].startsWith("Camera: (37."));
		assertEquals(View.VISIBLE, route.findViewById(R.id.banner).getVisibility());
		// The map's sponsor banner also reads the sponsor's web at click time.
		location("1").categories[0].sponsor.web = "https://www.sponsor.example";
		route.findViewById(R.id.banner).performClick();
		assertEquals("https://www.sponsor.example", started().getDataString());

		MenuBuilder none = new MenuBuilder(item);
		// Guild 5 has no route map, so its options menu gets no items at all.
		guild(5, 0).onCreateOptionsMenu(none);
		assertEquals(0, none.size());
	}

	@Test
	public void routeLinesJoinOnlyTwoPartTuplesAndNeedTwoPointsForTheCamera() throws Exception {
		Guild guild = location("1").guilds[0];
		// The route is cached in the external files dir under the MD5 of the KML URL, so writing
		// that file replaces the route the map reads.
		File kml = new File(app().getExternalFilesDir(null), StringHelper.md5(guild.map.kml.url));
		String[] routes = {"<coordinates>-5.1,37.1,0.000000 -5.2,37.2,10.5 -5.3,37.3,0.000000\n-5.4,37.4,0.000000</coordinates>",
				"<coordinates>-5.1,37.1,0.000000</coordinates>"};
		// Of the first route's four tuples, only -5.1,37.1 and -5.4,37.4 reach the line, in
		// reverse order. The camera sits at their midpoint, ((37.1+37.4)/2, (-5.1-5.4)/2) =
		// (37.25, -5.25). A route with a single point yields neither a line nor a camera.
		String[] lines = {"Line: (37.4, -5.4) (37.1, -5.1)\nCamera: (37.25, -5.25)\n", ""};
		for (int i = 0; i < routes.length; i++) {
			FileWriter out = new FileWriter(kml);
			out.write(routes[i]);
			out.close();
			String map = map(launch(ItemMapActivity_.class, new Intent(app(), ItemMapActivity_.class).putExtra("pos", 0)));
			// Everything after the third pin's line is the route output; 8 is the length of "|
			// pin_3\n".
			assertEquals(lines[i], map.substring(map.indexOf("| pin_3\n") + 8));
		}
	}
}
