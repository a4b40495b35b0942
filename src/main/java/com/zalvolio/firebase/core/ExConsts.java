/*
 * Holds the extension's identifier and the event names AirCommand sends to AIR through
 * MyExtension.toDispatch; listeners on the AIR side must use these exact strings.
 */
package com.zalvolio.firebase.core;

public class ExConsts {

	public static String ANE_NAME = "com.zalvolio.air.extensions.firebase.core";


	/**
	 * Event names dispatched to AIR
	 */
	public static String    GOOGLE_AVAILABILITY         = "onGoogleAvailability";
	public static String    MAKE_GOOGLE_AVAILABLE       = "onMakeGoogleAvailable";
	public static String    IID_TOKEN                   = "onIidToken";
	public static String    IID_ID                      = "onIidId";
}
