/*
 * Groups three Product references in public fields, with no logic.
 */
package com.sybeto.creativemap.entity;

public class ProductContent {
    public Product product1;
    public Product product2;
    public Product product3;
}
