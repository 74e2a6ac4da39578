/*
 * Picks a sponsor's banner and square logo from its files by type. Both getters loop over files,
 * so files must be non-null.
 */
package com.alnerel.icofrade.gson;

public class Sponsor {
	public File[] files;
	public String web = "-";

	/**
	 * The first file of type "Land" (the banner), or null.
	 */
	public File getLand() {
		for (File file : files)
			if (file.type.equals("Land"))
				return file;
		return null;
	}

	/**
	 * The first file of any other type (the square logo), or null.
	 */
	public File getSquare() {
		// Returns the first file whose type is anything other than "Land", in array order.
		for (File file : files)
			if (!file.type.equals("Land"))
				return file;
		return null;
	}
}
