/*
 * Gson model for one kind of attribute; the Guild ranking code matches on its id, its name and a
 * modetype of "ranking".
 */
package com.alnerel.icofrade.gson;

public class AttributeType {
    public String id = "-";
    public String name = "-";
    public String modetype = "-";
    public String ordering = "-";
    public String color = "-";
    public String defaultvalue = "-";
}
