/*
 * Wraps an int tab id; the constants name ids 0 to 4, but the constructor accepts any int without
 * checking.
 */
package com.sybeto.creativemap.entity;

public class Tab {

    public int tabId = 0;
    public static final int tab_store = 0;
    public static final int tab_storeNews = 1;
    public static final int  tab_product = 2;
    public static final int tab_heritage_attraction = 3;
    public static final int tab_museum_attraction = 4;
    public Tab(int tabId){
        this.tabId = tabId;
    }

}
