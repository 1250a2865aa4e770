/*
 * Groups up to three Attraction references in public fields, any of which may be null.
 */
package com.sybeto.creativemap.entity;

public class AttractionContent {
	
	public Attraction attraction1;
	
	public Attraction attraction2;
	
	public Attraction attraction3;
}
