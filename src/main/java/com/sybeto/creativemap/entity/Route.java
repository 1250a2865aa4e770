/*
 * Maps one row of the Route table, holding an app_tid key, an ID and one Name_ column per suffix.
 * getName picks the name matching LanguageUtils.LanguageKey.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;

@DatabaseTable(name = "Route")
public class Route implements Serializable {
    @DatabaseField(fieldType = 2, primaryKey = true, name = "app_tid")
    public long app_tid;
    @DatabaseField(fieldType = 11, name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "Name_zhans")
    public String Name_zhans;
    @DatabaseField(fieldType = 11, name = "Name_pt")
    public String Name_pt;
    @DatabaseField(fieldType = 11, name = "ID")
    public String ID;
    @DatabaseField(fieldType = 11, name = "Name_zhant")
    public String Name_zhant;
    @DatabaseField(fieldType = 11, name = "Name_en")
    public String Name_en;


    public String getName() {
        // With LanguageKey "pt" this reads Name_pt; an unmatched or null key ends in the null
        // return after a printed trace.
        String fieldName = "Name_"+LanguageUtils.LanguageKey;
        try {
            return (String) this.getClass().getField(fieldName).get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
}
