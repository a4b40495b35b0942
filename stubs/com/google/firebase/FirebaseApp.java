// Stand-in for Firebase's FirebaseApp (not served here): only the data collection flag.
package com.google.firebase;

public class FirebaseApp {
	private static final FirebaseApp INSTANCE = new FirebaseApp();
	private volatile boolean dataCollectionDefaultEnabled = true;

	/**
	 * Never throws, unlike Firebase's when uninitialized.
	 */
	public static FirebaseApp getInstance() {
		return INSTANCE;
	}

	public boolean isDataCollectionDefaultEnabled() {
		return dataCollectionDefaultEnabled;
	}

	public void setDataCollectionDefaultEnabled(boolean enabled) {
		dataCollectionDefaultEnabled = enabled;
	}
}
