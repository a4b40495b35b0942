// Stand-in for the AIR runtime's FREObject (the host; no registry serves it): holds a String,
// Boolean or Integer.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public String getAsString() {
		// Any type converts; AIR throws FRETypeMismatchException unless String.
		return String.valueOf(value);
	}

	public boolean getAsBool() {
		return (Boolean) value;
	}

	public int getAsInt() {
		return (Integer) value;
	}
}
