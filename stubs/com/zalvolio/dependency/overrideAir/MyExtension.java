// Stand-in for the maker's separate dependency library, which can't be had here. Its licence
// registry always refuses: no library is registered.
package com.zalvolio.dependency.overrideAir;

import android.util.Log;

public class MyExtension {
	public static void toTrace(String ane, String className, String msg) {
		Log.d(ane, className + ": " + msg);
	}

	public static boolean hasAnyDemoAne() {
		return false;
	}

	public static boolean isAneRegistered(String name) {
		return false;
	}
}
