/*
 * Maps one row of the Product table: an app_tid primary key, String columns such as StoreID,
 * Category, Price and Inventory, and Name_ and Description_ columns for each suffix. getName and
 * getDescription pick the variant whose suffix equals LanguageUtils.LanguageKey at call time,
 * reading it by reflection. Numeric-looking columns such as Price and Inventory are kept as text.
 * Implementing Serializable lets a whole Product be passed as one serialized value.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;

@DatabaseTable(name = "Product")
public class Product implements Serializable {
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
    @DatabaseField(fieldType = 11, name = "Status")
    public String Status;
    @DatabaseField(fieldType = 11, name = "Faved")
    public String Faved;
    @DatabaseField(fieldType = 11, name = "Description_zhant")
    public String Description_zhant;
    @DatabaseField(fieldType = 11, name = "Inventory")
    public String Inventory;
    @DatabaseField(fieldType = 11, name = "Description_pt")
    public String Description_pt;
    @DatabaseField(fieldType = 11, name = "Viewed")
    public String Viewed;
    @DatabaseField(fieldType = 11, name = "Shared")
    public String Shared;
    @DatabaseField(fieldType = 11, name = "Description_zhans")
    public String Description_zhans;
    @DatabaseField(fieldType = 11, name = "Liked")
    public String Liked;
    @DatabaseField(fieldType = 11, name = "Promoted")
    public String Promoted;
    @DatabaseField(fieldType = 11, name = "Name_zhant")
    public String Name_zhant;
    @DatabaseField(fieldType = 11, name = "Price")
    public String Price;
    @DatabaseField(fieldType = 11, name = "Category")
    public String Category;
    @DatabaseField(fieldType = 11, name = "Description_en")
    public String Description_en;
    @DatabaseField(fieldType = 11, name = "PreviewImageURL")
    public String PreviewImageURL;
    @DatabaseField(fieldType = 11, name = "Name_en")
    public String Name_en;


    /**
     * Builds the field name from the current LanguageKey, e.g. "en" gives Name_en. A key with no
     * matching field prints a trace and returns null, and so does a null key, which yields
     * "Name_null".
     */
    public String getName() {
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
    public String getDescription(){
        // Uses the same lookup as getName with the Description_ prefix, so the name and
        // description always follow the same key.
        String type = "Description_"+LanguageUtils.LanguageKey;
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
