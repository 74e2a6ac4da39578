/*
 * Gson model pairing a string value with its AttributeType; absent strings default to "-".
 */
package com.alnerel.icofrade.gson;

public class Attribute {
	public String id = "-";
	public String value = "-";
	public AttributeType attribute_type;
}
