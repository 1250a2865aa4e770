/*
 * Maps one row of the ModifiedTime table with the same naming pattern as Map: a long app_tid
 * primary key, an app_active string, and 52 further String columns named by a place or route
 * prefix plus an en, pt, zhans or zhant suffix. Every column is held as text, so whatever the
 * values encode is left to callers to parse. getProperty reads one column by its Java field name
 * at runtime, and toString hands the row to ActivityUtils.getPropertyToString. Field order differs
 * from Map's, but lookups go by name, so order has no effect on either method.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.sybeto.creativemap.ActivityUtils;

@DatabaseTable(name = "ModifiedTime")
public class ModifiedTime {
    /**
     * app_tid is the primary key and the only non-String field; keep it out of getProperty calls,
     * since that method casts every value to String.
     */
    @DatabaseField(fieldType = 2, primaryKey = true, name = "app_tid")
    public long app_tid;
    @DatabaseField(fieldType = 11, name = "app_active")
    public String app_active;
    @DatabaseField(fieldType = 11, name = "Taipa_route_zhans")
    public String Taipa_route_zhans;
    @DatabaseField(fieldType = 11, name = "Macau_zhant")
    public String Macau_zhant;
    @DatabaseField(fieldType = 11, name = "District_5_pt")
    public String District_5_pt;
    @DatabaseField(fieldType = 11, name = "District_6_pt")
    public String District_6_pt;
    @DatabaseField(fieldType = 11, name = "District_2_zhant")
    public String District_2_zhant;
    @DatabaseField(fieldType = 11, name = "Taipa_zhans")
    public String Taipa_zhans;
    @DatabaseField(fieldType = 11, name = "District_1_en")
    public String District_1_en;
    @DatabaseField(fieldType = 11, name = "District_5_zhans")
    public String District_5_zhans;
    @DatabaseField(fieldType = 11, name = "Macau_zhans")
    public String Macau_zhans;
    @DatabaseField(fieldType = 11, name = "Taipa_en")
    public String Taipa_en;
    @DatabaseField(fieldType = 11, name = "Taipa_route_en")
    public String Taipa_route_en;
    @DatabaseField(fieldType = 11, name = "Taipa_route_zhant")
    public String Taipa_route_zhant;
    @DatabaseField(fieldType = 11, name = "Coloane_route_en")
    public String Coloane_route_en;
    @DatabaseField(fieldType = 11, name = "District_1_zhant")
    public String District_1_zhant;
    @DatabaseField(fieldType = 11, name = "District_2_pt")
    public String District_2_pt;
    @DatabaseField(fieldType = 11, name = "Taipa_route_pt")
    public String Taipa_route_pt;
    @DatabaseField(fieldType = 11, name = "District_6_zhans")
    public String District_6_zhans;
    @DatabaseField(fieldType = 11, name = "Macau_route_en")
    public String Macau_route_en;
    @DatabaseField(fieldType = 11, name = "Coloane_zhant")
    public String Coloane_zhant;
    @DatabaseField(fieldType = 11, name = "District_3_en")
    public String District_3_en;
    @DatabaseField(fieldType = 11, name = "Macau_en")
    public String Macau_en;
    @DatabaseField(fieldType = 11, name = "District_4_zhans")
    public String District_4_zhans;
    @DatabaseField(fieldType = 11, name = "District_3_pt")
    public String District_3_pt;
    @DatabaseField(fieldType = 11, name = "Coloane_route_zhans")
    public String Coloane_route_zhans;
    @DatabaseField(fieldType = 11, name = "Coloane_en")
    public String Coloane_en;
    @DatabaseField(fieldType = 11, name = "District_4_pt")
    public String District_4_pt;
    @DatabaseField(fieldType = 11, name = "District_2_en")
    public String District_2_en;
    @DatabaseField(fieldType = 11, name = "District_5_en")
    public String District_5_en;
    @DatabaseField(fieldType = 11, name = "District_2_zhans")
    public String District_2_zhans;
    @DatabaseField(fieldType = 11, name = "District_1_pt")
    public String District_1_pt;
    @DatabaseField(fieldType = 11, name = "District_7_zhant")
    public String District_7_zhant;
    @DatabaseField(fieldType = 11, name = "Coloane_pt")
    public String Coloane_pt;
    @DatabaseField(fieldType = 11, name = "District_3_zhant")
    public String District_3_zhant;
    @DatabaseField(fieldType = 11, name = "District_7_zhans")
    public String District_7_zhans;
    @DatabaseField(fieldType = 11, name = "Taipa_zhant")
    public String Taipa_zhant;
    @DatabaseField(fieldType = 11, name = "District_6_zhant")
    public String District_6_zhant;
    @DatabaseField(fieldType = 11, name = "Macau_route_zhans")
    public String Macau_route_zhans;
    @DatabaseField(fieldType = 11, name = "Coloane_route_zhant")
    public String Coloane_route_zhant;
    @DatabaseField(fieldType = 11, name = "District_3_zhans")
    public String District_3_zhans;
    @DatabaseField(fieldType = 11, name = "Coloane_route_pt")
    public String Coloane_route_pt;
    @DatabaseField(fieldType = 11, name = "District_5_zhant")
    public String District_5_zhant;
    @DatabaseField(fieldType = 11, name = "Coloane_zhans")
    public String Coloane_zhans;
    @DatabaseField(fieldType = 11, name = "District_4_zhant")
    public String District_4_zhant;
    @DatabaseField(fieldType = 11, name = "District_1_zhans")
    public String District_1_zhans;
    @DatabaseField(fieldType = 11, name = "Macau_pt")
    public String Macau_pt;
    @DatabaseField(fieldType = 11, name = "District_7_en")
    public String District_7_en;
    @DatabaseField(fieldType = 11, name = "District_6_en")
    public String District_6_en;
    @DatabaseField(fieldType = 11, name = "Macau_route_pt")
    public String Macau_route_pt;
    @DatabaseField(fieldType = 11, name = "District_7_pt")
    public String District_7_pt;
    @DatabaseField(fieldType = 11, name = "District_4_en")
    public String District_4_en;
    @DatabaseField(fieldType = 11, name = "Macau_route_zhant")
    public String Macau_route_zhant;
    @DatabaseField(fieldType = 11, name = "Taipa_pt")
    public String Taipa_pt;


    @Override
    public String toString() {
        // Delegates to ActivityUtils.getPropertyToString with this row, so the resulting text
        // depends wholly on that helper.
        return ActivityUtils.getPropertyToString(this);
    }

    /**
     * Looks up a public field by its exact, case-sensitive Java name and returns its value, e.g.
     * getProperty("Macau_pt") returns Macau_pt. Because names are built as strings, the compiler
     * does not check them against the fields; after a rename, matching calls simply return null.
     */
    public String getProperty(String property){

        try {
            // The String cast holds for all columns except app_tid, whose boxed Long would raise a
            // ClassCastException that neither catch clause takes.
            return  (String) this.getClass().getField(property).get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            // An unknown name prints a stack trace and falls through to the null return instead of
            // throwing.
            e.printStackTrace();
        }

        // The caller sees the same null for a missing field and for a column that is simply unset.
        return null;
    }
}
