/*
 * Gson model of a level with an ordering string and its LevelItem entries.
 */
package com.alnerel.icofrade.gson;

public class Level {
	public String id = "-";
	public String name = "-";
	public String ordering = "-";
	public LevelItem[] levelitems;
}
