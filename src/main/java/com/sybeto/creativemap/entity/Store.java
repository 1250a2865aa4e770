/*
 * Maps one row of the Store table onto public fields, one annotated field per column, and turns
 * the per-language column groups into single values. Each localized getter appends
 * LanguageUtils.LanguageKey to a fixed prefix and reads the public field with that name by
 * reflection. The result therefore follows whatever key is set at call time, not anything stored
 * in the object. Every column except app_tid is held as a String, so callers parse values
 * themselves.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

@DatabaseTable(name = "Store")
public class Store implements Serializable{
    /**
     * app_tid is the only column marked as primary key and the only field typed long; its
     * fieldType value differs from the one used by all the String columns.
     */
    @DatabaseField(fieldType = 2,name = "app_tid", primaryKey = true)
    public long app_tid;
    @DatabaseField(fieldType = 11,name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "ID" )
    public String ID;
    /**
     * Name, Address, Flat, Door, Street, City, Description, OpenHour and BusRoute each come as
     * four columns ending in zhant, zhans, en or pt. Only Name, Address, Description, OpenHour and
     * BusRoute have a reflective getter. Adding a language key means adding a public field with
     * that suffix under every prefix a getter uses.
     */
    @DatabaseField(fieldType = 11, name = "Name_zhant" )
    public String Name_zhant;
    @DatabaseField(fieldType = 11, name = "Name_zhans" )
    public String Name_zhans;
    @DatabaseField(fieldType = 11, name = "Name_en" )
    public String Name_en;
    @DatabaseField(fieldType = 11, name = "Name_pt" )
    public String Name_pt;
    @DatabaseField(fieldType = 11, name = "Address_zhant" )
    public String Address_zhant;
    @DatabaseField(fieldType = 11, name = "Address_zhans" )
    public String Address_zhans;
    @DatabaseField(fieldType = 11, name = "Address_en" )
    public String Address_en;
    @DatabaseField(fieldType = 11, name = "Address_pt" )
    public String Address_pt;
    @DatabaseField(fieldType = 11, name = "Flat_zhant" )
    public String Flat_zhant;
    @DatabaseField(fieldType = 11, name = "Flat_zhans" )
    public String Flat_zhans;
    @DatabaseField(fieldType = 11, name = "Flat_en" )
    public String Flat_en;
    @DatabaseField(fieldType = 11, name = "Flat_pt" )
    public String Flat_pt;
    @DatabaseField(fieldType = 11, name = "Door_zhant" )
    public String Door_zhant;
    @DatabaseField(fieldType = 11, name = "Door_zhans" )
    public String Door_zhans;
    @DatabaseField(fieldType = 11, name = "Door_en" )
    public String Door_en;
    @DatabaseField(fieldType = 11, name = "Door_pt" )
    public String Door_pt;
    @DatabaseField(fieldType = 11, name = "Number" )
    public String Number;
    @DatabaseField(fieldType = 11, name = "Street_zhant" )
    public String Street_zhant;
    @DatabaseField(fieldType = 11, name = "Street_zhans" )
    public String Street_zhans;
    @DatabaseField(fieldType = 11, name = "Street_en" )
    public String Street_en;
    @DatabaseField(fieldType = 11, name = "Street_pt" )
    public String Street_pt;
    @DatabaseField(fieldType = 11, name = "District" )
    public String District;
    @DatabaseField(fieldType = 11, name = "City_zhant" )
    public String City_zhant;
    @DatabaseField(fieldType = 11, name = "City_zhans" )
    public String City_zhans;
    @DatabaseField(fieldType = 11, name = "City_en")
    public String City_en;
    @DatabaseField(fieldType = 11, name = "City_pt")
    public String City_pt;
    @DatabaseField(fieldType = 11, name = "X" )
    public String X;
    /**
     * Lat and Lng, like every column here apart from app_tid, are Strings, so any numeric use must
     * parse them and handle null or malformed text.
     */
    @DatabaseField(fieldType = 11, name = "Lat" )
    public String Lat;
    @DatabaseField(fieldType = 11, name = "Y" )
    public String Y;
    @DatabaseField(fieldType = 11, name = "Lng" )
    public String Lng;
    @DatabaseField(fieldType = 11, name = "Phone" )
    public String Phone;
    @DatabaseField(fieldType = 11, name = "Email" )
    public String Email;
    @DatabaseField(fieldType = 11, name = "Website" )
    public String Website;
    @DatabaseField(fieldType = 11, name = "Description_zhant" )
    public String Description_zhant;
    @DatabaseField(fieldType = 11, name = "Description_zhans" )
    public String Description_zhans;
    @DatabaseField(fieldType = 11, name = "Description_en" )
    public String Description_en;
    @DatabaseField(fieldType = 11, name = "Description_pt" )
    public String Description_pt;
    @DatabaseField(fieldType = 11, name = "OpenHour_zhant" )
    public String OpenHour_zhant;
    @DatabaseField(fieldType = 11, name = "OpenHour_zhans" )
    public String OpenHour_zhans;
    @DatabaseField(fieldType = 11, name = "OpenHour_en" )
    public String OpenHour_en;
    @DatabaseField(fieldType = 11, name = "OpenHour_pt" )
    public String OpenHour_pt;
    @DatabaseField(fieldType = 11, name = "BusRoute_zhant" )
    public String BusRoute_zhant;
    @DatabaseField(fieldType = 11, name = "BusRoute_zhans" )
    public String BusRoute_zhans;
    @DatabaseField(fieldType = 11, name = "BusRoute_en" )
    public String BusRoute_en;
    @DatabaseField(fieldType = 11, name = "BusRoute_pt" )
    public String BusRoute_pt;
    @DatabaseField(fieldType = 11, name = "CateID" )
    public String CateID;
    @DatabaseField(fieldType = 11, name = "Type" )
    public String Type;
    @DatabaseField(fieldType = 11, name = "UserID" )
    public String UserID;
    @DatabaseField(fieldType = 11, name = "Status" )
    public String Status;
    @DatabaseField(fieldType = 11, name = "Marker" )
    public String Marker;
    @DatabaseField(fieldType = 11, name = "Logo" )
    public String Logo;
    @DatabaseField(fieldType = 11, name = "LogoURL" )
    public String LogoURL;
    @DatabaseField(fieldType = 11, name = "MarkerURL" )
    public String MarkerURL;
    @DatabaseField(fieldType = 11, name = "MapIconURL" )
    public String MapIconURL;
    @DatabaseField(fieldType = 11, name = "DistrictID" )
    public String DistrictID;
    /**
     * Liked, Viewed, Faved, Promoted and Shared are Strings too, so comparing them as text would
     * order "10" before "9"; parse before counting or sorting.
     */
    @DatabaseField(fieldType = 11, name = "Liked" )
    public String Liked;
    @DatabaseField(fieldType = 11, name = "Viewed" )
    public String Viewed;
    @DatabaseField(fieldType = 11, name = "Faved" )
    public String Faved;
    @DatabaseField(fieldType = 11, name = "Promoted" )
    public String Promoted;
    @DatabaseField(fieldType = 11, name = "Shared" )
    public String Shared;
    /**
     * With LanguageKey "en" the name built is "Name_en" and the value of Name_en is returned,
     * which is itself null if that field was never set.
     */
    public String getName(){
        // The key is read on every call, so changing it switches all later results without
        // reloading the row; a null key yields "Name_null" by string concatenation.
        String fieldName = "Name_" + LanguageUtils.LanguageKey;

        try {
            // getField finds only public fields, looked up on the runtime class, so the
            // per-language fields must stay public and keep this exact naming.
            Field field = this.getClass().getField(fieldName);
            return (String) field.get(this);
        }
        catch ( IllegalAccessException ex ) {
            ex.printStackTrace();
        } catch (NoSuchFieldException e) {
            // An unmatched key such as "fr" lands here; the trace is printed and control falls
            // through to null, so a null result cannot tell an unknown key from an unset value.
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same lookup with the Description prefix, with the same null result on an unmatched key.
     */
    public String getDescription(){
        String fieldName = "Description_" + LanguageUtils.LanguageKey;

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
    /**
     * Same lookup with the BusRoute prefix.
     */
    public String getBusRoute(){
        String fieldName = "BusRoute_" + LanguageUtils.LanguageKey;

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
    /**
     * Same lookup with the OpenHour prefix.
     */
    public String getOpenHour(){
        String fieldName = "OpenHour_" + LanguageUtils.LanguageKey;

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
    /**
     * Same lookup with the Address prefix.
     */
    public String getAddress(){
        String fieldName = "Address_" + LanguageUtils.LanguageKey;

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
