/*
 * Maps a StoreCategory table row to public fields and exposes its name in the current language.
 * getName reads, on each call and by reflection, the public field named "Name_" plus
 * LanguageUtils.LanguageKey. A key of "pt" returns Name_pt. A key with no matching field prints a
 * stack trace and returns null.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

@DatabaseTable(name = "StoreCategory")
public class StoreCategory implements Serializable {
    @DatabaseField(fieldType = 2,name = "app_tid", primaryKey = true)
    public long app_tid;
    @DatabaseField(fieldType = 11,name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "ID" )
    public String ID;
    @DatabaseField(fieldType = 11, name = "Name_zhant" )
    public String Name_zhant;
    @DatabaseField(fieldType = 11, name = "Name_zhans" )
    public String Name_zhans;
    @DatabaseField(fieldType = 11, name = "Name_en" )
    public String Name_en;
    @DatabaseField(fieldType = 11, name = "Name_pt" )
    public String Name_pt;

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
