/*
 * Holds the custom cloud-to-device message permission name as a constant.
 */
package com.sybeto.creativemap;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.sybeto.creativemap.permission.C2D_MESSAGE";
	}
}
