package com.zalvolio.firebase.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer, which AIR loads; it keeps the context so that events can be
 * dispatched to AIR from anywhere.
 */
public class MyExtension implements FREExtension {
	public static int GLOBAL_LOGGER_LEVEL;
	private static MyContext context;

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String type) {
		// Each call replaces the kept context, so toDispatch reaches only the newest one.
		context = new MyContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	/**
	 * Dropped without notice before createContext or after dispose.
	 */
	public static void toDispatch(String code, String level) {
		if(context != null) {
			context.dispatchStatusEventAsync(code, level);
		}
	}
}
