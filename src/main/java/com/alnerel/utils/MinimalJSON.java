/*
 * Holds the state and msg fields read by CheckParser, both defaulting to "-".
 */
package com.alnerel.utils;

public class MinimalJSON {
	public String state = "-", msg = "-";
}
