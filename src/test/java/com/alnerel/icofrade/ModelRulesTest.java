/*
 * Checks the data-model rules directly on objects that Gson parses from small lenient JSON strings
 * built by attribute and guild. master also installs the parsed Master as PreloadActivity's static
 * master. The place, ranking range, comparison and category lookups rely on it, since they take
 * only a context.
 */
package com.alnerel.icofrade;

import com.alnerel.icofrade.gson.Attribute;
import com.alnerel.icofrade.gson.AttributeType;
import com.alnerel.icofrade.gson.Category;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.gson.MapPoint;
import com.alnerel.icofrade.gson.Master;
import com.alnerel.icofrade.gson.UploadMagic;
import com.alnerel.utils.CheckParser;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of the data models that the screens rest on. */
public class ModelRulesTest extends AppTestBase {

	/** A ranking attribute of type r1 (Antigüedad), r2 (Nazarenos)..., or a feature of type f. */
	private static String attribute(String type, String value) {
		// Only r1 gets a readable name. Any type starting with r is a ranking attribute, and
		// anything else is a feature.
		String name = type.equals("r1") ? "Antigüedad" : type;
		return "{value:'" + value + "',attribute_type:{id:'" + type + "',name:'" + name + "',modetype:'"
				+ (type.startsWith("r") ? "ranking" : "feature") + "'}}";
	}

	private static String guild(String id, String... attributes) {
		return "{id:'" + id + "',attributes:[" + String.join(",", attributes) + "]}";
	}

	private static Master master(String json) throws Exception {
		Master master = new Gson().fromJson(json, Master.class);
		setStatic(PreloadActivity.class, "master", master);
		return master;
	}

	@Test
	public void galleryPutsIconsBeforeImagesAndRankingKeepsFiveSlots() {
		Guild guild = new Gson().fromJson("{files:[{type:'image',url:'A'},{type:'icon',url:'B'},{type:'shield',url:'S'},{type:'image',url:'C'}],attributes:["
				+ String.join(",", attribute("r1", "1"), attribute("f", "x"), attribute("r2", "2"), attribute("r3", "3"),
				attribute("r4", "4"), attribute("r5", "5"), attribute("r6", "6")) + "]}", Guild.class);
		// Icons come first, then images in file order, and the shield is left out.
		assertArrayEquals(new String[]{"B", "A", "C"}, guild.getGallery());
		Attribute[] ranking = guild.getRanking();
		// The feature is skipped and r1 to r5 fill the five slots, so r6 is dropped. With only two
		// ranking attributes, the remaining slots stay null.
		assertEquals(5, ranking.length);
		assertEquals("5", ranking[4].value);
		Guild few = new Gson().fromJson(guild("1", attribute("r1", "1"), attribute("r2", "2")), Guild.class);
		assertEquals("2", few.getRanking()[1].value);
		assertNull(few.getRanking()[2]);
	}

	@Test
	public void placesRankAntiguedadReversedShareTiesAndSkipMissingValues() throws Exception {
		// Antigüedad ranks the lowest year first: 1400 is 1º, 1500 2º and 1600 3º, while 0 counts
		// as missing and gets an empty place. Nazarenos ranks the highest first: the two 30s share
		// 1º, 20 is 3º, and an empty value gets no place.
		Master master = master("{guilds:[" + guild("1", attribute("r1", "1500"), attribute("r2", "30"))
				+ "," + guild("2", attribute("r1", "1400"), attribute("r2", "30"))
				+ "," + guild("3", attribute("r1", "0"), attribute("r2", "20"))
				+ "," + guild("4", attribute("r1", "1600"), attribute("r2", "")) + "]}");
		AttributeType age = master.guilds[0].attributes[0].attribute_type, members = master.guilds[0].attributes[1].attribute_type;
		String[] ages = new String[4], places = new String[4];
		for (int i = 0; i < 4; i++) {
			ages[i] = master.guilds[i].getOrderByAttribute(app(), age);
			places[i] = master.guilds[i].getOrderByAttribute(app(), members);
		}
		assertArrayEquals(new String[]{"2º", "1º", "", "3º"}, ages);
		assertArrayEquals(new String[]{"1º", "1º", "3º", ""}, places);
		// Max and min ignore the 0 year. For a type no guild has, they return 0 and 9999999.
		assertEquals(1600, (int) master.getMaxRanking(app(), "r1"));
		assertEquals(1400, (int) master.getMinRanking(app(), "r1"));
		assertEquals(0, (int) master.getMaxRanking(app(), "r9"));
		assertEquals(9999999, (int) master.getMinRanking(app(), "r9"));
	}

	@Test
	public void comparisonKeepsGuildsWithFourRankingValues() throws Exception {
		// A zero value still counts, but an empty one excludes the guild, so only guild 2 remains.
		Master master = master("{guilds:[" + guild("1", attribute("r1", "12"), attribute("r2", "0"), attribute("r3", "5"), attribute("r4", ""), attribute("r5", "8"))
				+ "," + guild("2", attribute("r1", "12"), attribute("r2", "0"), attribute("r3", "5"), attribute("r4", "3"), attribute("r5", "8")) + "]}");
		assertEquals(Arrays.asList(master.guilds[1]), master.getNoEmptyGuilds());
	}

	@Test
	public void categoriesFindTheirGuildsFavouritesAndThePointsGuild() throws Exception {
		// The list 3,1,9,1 skips id 9, which has no guild, and keeps the repeat, giving guild 1
		// twice and then guild 3. Only a favorite of exactly true counts, so p2's TRUE is left
		// out.
		Master master = master("{categories:[{order_guild:'3,1,9,1'},{order_guild:'2'}],guilds:["
				+ "{id:'1',map:{mappoints:[{id:'p1',favorite:'true'},{id:'p2',favorite:'TRUE'}]}},{id:'2'},"
				+ "{id:'3',map:{mappoints:[{id:'p3',favorite:'true'}]}},{id:'4'}]}");
		Category first = master.categories[0];
		Guild[] guilds = master.guilds;
		assertEquals(Arrays.asList(guilds[0], guilds[0], guilds[2]), first.getGuilds(app()));
		MapPoint p1 = guilds[0].map.mappoints[0], p3 = guilds[2].map.mappoints[0];
		assertEquals(Arrays.asList(p1, p1, p3), first.getFavorites(app()));
		assertTrue(master.categories[1].getFavorites(app()).isEmpty());
		// A point's guild is looked up only among the category's own guilds. A guild's category is
		// the one whose list holds its id, and guild 4 is in none.
		assertSame(guilds[2], first.getGuildFromPoint(app(), p3));
		assertNull(master.categories[1].getGuildFromPoint(app(), p1));
		assertSame(first, guilds[0].getCategory(app()));
		assertSame(master.categories[1], guilds[1].getCategory(app()));
		assertNull(guilds[3].getCategory(app()));
	}

	@Test
	public void mimeTypeComesFromTheFieldElseTheExtension() {
		// The mimeType field wins unless it is "-". Otherwise the extension decides: jpg and png
		// give image, mp3 gives audio and kml gives kml. An upper-case extension gives unknow, and
		// a name with no extension or nothing before the dot gives null.
		String[][] cases = {{"video", "a.png", "video"}, {"-", "a.jpg", "image"}, {"-", "a.png", "image"}, {"-", "b.mp3", "audio"},
				{"-", "r.kml", "kml"}, {"-", "a.JPG", "unknow"}, {"-", "noextension", null}, {"-", ".png", null}};
		for (String[] c : cases) {
			UploadMagic file = new UploadMagic();
			file.mimeType = c[0];
			file.url = c[1];
			assertEquals(c[1], c[2], file.getMimeType());
		}
	}

	@Test
	public void checkParserTellsStateOneAndKeepsTheMessage() {
		CheckParser parser = new CheckParser();
		// State 1 parses to true and keeps msg, and state 0 gives false; empty or non-JSON text
		// gives null.
		assertTrue(parser.parse("{\"state\":\"1\",\"msg\":\"1418601600\"}"));
		assertEquals("1418601600", parser.data.msg);
		assertFalse(new CheckParser().parse("{\"state\":\"0\",\"msg\":\"token\"}"));
		assertNull(new CheckParser().parse(""));
		assertNull(new CheckParser().parse("<html>"));
	}
}
