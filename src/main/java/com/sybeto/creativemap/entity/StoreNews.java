/*
 * Maps one StoreNews table row onto public String fields plus a long app_tid key, and gives
 * caption and description text for the current language. getCaption and getDescription each append
 * LanguageUtils.LanguageKey to a fixed prefix. Each reads the matching public field by reflection
 * at call time and returns null when the key matches no field.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

@DatabaseTable(name = "StoreNews")
public class StoreNews implements Serializable {
    @DatabaseField(fieldType = 2,name = "app_tid", primaryKey = true)
    public long app_tid;
    @DatabaseField(fieldType = 11,name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "ID", primaryKey = false )
    public String ID;
    @DatabaseField(fieldType = 11, name = "Caption_zhant",primaryKey = false )
    public String Caption_zhant;
    @DatabaseField(fieldType = 11, name = "Caption_zhans",primaryKey = false  )
    public String Caption_zhans;
    @DatabaseField(fieldType = 11, name = "Caption_en" ,primaryKey = false )
    public String Caption_en;
    @DatabaseField(fieldType = 11, name = "Caption_pt" ,primaryKey = false )
    public String Caption_pt;
    @DatabaseField(fieldType = 11, name = "StoreID" ,primaryKey = false  )
    public String StoreID;
    @DatabaseField(fieldType = 11, name = "ProductID" ,primaryKey = false )
    public String ProductID;
    @DatabaseField(fieldType = 11, name = "Description_zhant" ,primaryKey = false )
    public String Description_zhant;
    @DatabaseField(fieldType = 11, name = "Description_zhans",primaryKey = false  )
    public String Description_zhans;
    @DatabaseField(fieldType = 11, name = "Description_en" ,primaryKey = false )
    public String Description_en;
    @DatabaseField(fieldType = 11, name = "Description_pt" ,primaryKey = false )
    public String Description_pt;
    @DatabaseField(fieldType = 11, name = "Image" ,primaryKey = false )
    public String Image;
    @DatabaseField(fieldType = 11, name = "ImageURL" ,primaryKey = false  )
    public String ImageURL;
    /**
     * Date and ExpiredTime sit beside DateStr and ExpiredTimeStr as separate String columns; this
     * class keeps no link between each pair, so setting one leaves the other unchanged.
     */
    @DatabaseField(fieldType = 11, name = "Date"  ,primaryKey = false )
    public String Date;
    @DatabaseField(fieldType = 11, name = "ExpiredTime"  ,primaryKey = false )
    public String ExpiredTime;
    @DatabaseField(fieldType = 11, name = "Status" ,primaryKey = false   )
    public String Status;
    @DatabaseField(fieldType = 11, name = "Url",primaryKey = false    )
    public String Url;
    @DatabaseField(fieldType = 11, name = "DateStr" ,primaryKey = false   )
    public String DateStr;
    @DatabaseField(fieldType = 11, name = "ExpiredTimeStr" ,primaryKey = false   )
    public String ExpiredTimeStr;
    /**
     * With LanguageKey "zhans" this reads Caption_zhans; since the key is read on every call, an
     * object loaded under one language reports another once the key changes.
     */
    public String getCaption(){
        String fieldName = "Caption_" + LanguageUtils.LanguageKey;

        try {
            Field field = this.getClass().getField(fieldName);
            return (String) field.get(this);
        }
        catch ( IllegalAccessException ex ) {
            ex.printStackTrace();
        } catch (NoSuchFieldException e) {
            // A key with no Caption_ field prints a trace and falls through to null, so null does
            // not tell an unknown key from an unset caption.
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same reflective lookup using the Description prefix, with the same null result on an
     * unmatched key.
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
}
