/*
 * Gson model for a guild's nazareno entry: a number and a color, plus its Level.
 */
package com.alnerel.icofrade.gson;

public class GuildNazareno {
	public String id = "-";
	public String number = "-";
	public String color = "-";
	public Level level;
}
