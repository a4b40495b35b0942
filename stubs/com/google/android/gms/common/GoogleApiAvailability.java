// Stand-in for Google Play services' GoogleApiAvailability (not served here): Play services are
// available when the package com.google.android.gms is installed. It can't install them.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	/** 0 (SUCCESS) when Play services are installed, 1 (SERVICE_MISSING) when not. */
	public int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
		int status = isGooglePlayServicesAvailable(activity);
		// Never prompts to install, unlike Play services; fails at once.
		return new Task<Void>(null, status == 0 ? null : new Exception("Google Play services are not available, status " + status));
	}
}
