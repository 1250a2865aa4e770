/*
 * Groups three Store references in public fields that start as null.
 */
package com.sybeto.creativemap.entity;

public class StoreContent {
    public Store store1;
    public Store store2;
    public Store store3;
}
