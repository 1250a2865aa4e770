/*
 * Maps one row of the v_route_detail table onto public fields and gives its name in the current
 * language. Every column but app_tid is a String, including Order. Sorting route stops by Order as
 * text would put "10" before "2", so it needs a numeric parse first. getName joins "Name_" with
 * LanguageUtils.LanguageKey, reads that public field by reflection, and returns null when no field
 * matches.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

@DatabaseTable(name = "v_route_detail")
public class VRouteDetail implements Serializable {
    @DatabaseField(fieldType = 2,name = "app_tid", primaryKey = true)
    public long app_tid;
    @DatabaseField(fieldType = 11,name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "RouteID" )
    public String RouteID;
    /**
     * The backticks quote the column name because ORDER is an SQL keyword; the Java field keeps
     * the plain name Order.
     */
    @DatabaseField(fieldType = 11, name = "`Order`" )
    public String Order;
    @DatabaseField(fieldType = 11, name = "AttractionID" )
    public String AttractionID;
    @DatabaseField(fieldType = 11, name = "CategoryID" )
    public String CategoryID;
    @DatabaseField(fieldType = 11, name = "ID" )
    public String ID;
    @DatabaseField(fieldType = 11, name = "Name_zhant" )
    public String Name_zhant;
    @DatabaseField(fieldType = 11, name = "Name_zhans" )
    public String Name_zhans;
    @DatabaseField(fieldType = 11, name = "Name_en")
    public String Name_en;
    @DatabaseField(fieldType = 11, name = "Name_pt")
    public String Name_pt;
    @DatabaseField(fieldType = 11, name = "Type" )
    public String Type;
    @DatabaseField(fieldType = 11, name = "X" )
    public String X;
    @DatabaseField(fieldType = 11, name = "Lat" )
    public String Lat;
    @DatabaseField(fieldType = 11, name = "Y" )
    public String Y;
    @DatabaseField(fieldType = 11, name = "Lng" )
    public String Lng;
    @DatabaseField(fieldType = 11, name = "MapIconURL" )
    public String MapIconURL;
    @DatabaseField(fieldType = 11, name = "StoreID" )
    public String StoreID;

    /**
     * With key "en" this reads Name_en; a null key becomes "Name_null" and an unmatched key prints
     * a trace, and both end in null.
     */
    public String getName(){
        String fieldName = "Name_" + LanguageUtils.LanguageKey;

        try {
            Field field = this.getClass().getField(fieldName);
            return (String) field.get(this);
        }
        catch ( IllegalAccessException ex ) {
            ex.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
}
