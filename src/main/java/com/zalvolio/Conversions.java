/*
 * Static helpers that unwrap an FREObject into a Java String, boolean or int, and wrap a Java
 * String or boolean into a new FREObject.
 */
package com.zalvolio;

import com.adobe.fre.FREObject;

/**
 * Converts values between AIR's FREObject and Java.
 */
public class Conversions {
	public static String AirToJava_String(FREObject obj) {
		return obj.getAsString();
	}

	public static boolean AirToJava_Boolean(FREObject obj) {
		return obj.getAsBool();
	}

	public static int AirToJava_Integer(FREObject obj) {
		return obj.getAsInt();
	}

	public static FREObject JavaToAir_String(String value) {
		return FREObject.newObject(value);
	}

	public static FREObject JavaToAir_Boolean(boolean value) {
		return FREObject.newObject(value);
	}
}
