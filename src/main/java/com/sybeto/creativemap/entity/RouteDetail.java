/*
 * Maps one RouteDetail row that refers to a route, store, attraction and category by ID strings
 * and also carries Type, Order, X/Y and Lat/Lng values, an icon URL and Name_ variants. Every
 * column except the app_tid key is a String. getName reads the Name_ column matching
 * LanguageUtils.LanguageKey.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;

@DatabaseTable(name = "RouteDetail")
public class RouteDetail implements Serializable {
    @DatabaseField(fieldType = 2, primaryKey = true, name = "app_tid")
    public long app_tid;
    @DatabaseField(fieldType = 11, name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "Name_zhans")
    public String Name_zhans;
    @DatabaseField(fieldType = 11, name = "Name_pt")
    public String Name_pt;
    @DatabaseField(fieldType = 11, name = "StoreID")
    public String StoreID;
    @DatabaseField(fieldType = 11, name = "ID")
    public String ID;
    @DatabaseField(fieldType = 11, name = "Type")
    public String Type;
    /**
     * X, Y, Lat and Lng are stored as text, so callers must parse them before doing any
     * arithmetic.
     */
    @DatabaseField(fieldType = 11, name = "X")
    public String X;
    @DatabaseField(fieldType = 11, name = "RouteID")
    public String RouteID;
    @DatabaseField(fieldType = 11, name = "Lat")
    public String Lat;
    @DatabaseField(fieldType = 11, name = "CategoryID")
    public String CategoryID;
    @DatabaseField(fieldType = 11, name = "Name_zhant")
    public String Name_zhant;
    @DatabaseField(fieldType = 11, name = "MapIconURL")
    public String MapIconURL;
    @DatabaseField(fieldType = 11, name = "Name_en")
    public String Name_en;
    /**
     * Order is an SQL keyword, so its column name carries backquotes as identifier quoting, while
     * the Java field stays plain Order.
     */
    @DatabaseField(fieldType = 11, name = "`Order`")
    public String Order;
    @DatabaseField(fieldType = 11, name = "Y")
    public String Y;
    @DatabaseField(fieldType = 11, name = "AttractionID")
    public String AttractionID;
    @DatabaseField(fieldType = 11, name = "Lng")
    public String Lng;

    public String getName() {
        // With key "zhant" this reads Name_zhant; a key with no matching field prints a trace and
        // gives null.
        String type = "Name_"+ LanguageUtils.LanguageKey;
        try {
            return (String) this.getClass().getField(type).get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
}
