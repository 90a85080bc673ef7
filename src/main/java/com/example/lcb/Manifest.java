package com.example.lcb;

/**
 * Permission name constants for the Talvatia pay and JPush components.
 */
public final class Manifest {
	public static final class permission {
		public static final String TALVATIA_PAY="com.talvatia.permission.TALVATIA_PAY";
		public static final String JPUSH_MESSAGE = "com.example.lcb.permission.JPUSH_MESSAGE";
    }
}
