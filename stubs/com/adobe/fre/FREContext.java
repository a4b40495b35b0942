// Stand-in for the AIR runtime's FREContext (the host; no registry serves it): the host hands in
// the activity, and the status events are kept in order for the host to read.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FREContext {
	public Activity activity;
	public final Queue<String[]> events = new ConcurrentLinkedQueue<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// Only queued; AIR sends a StatusEvent to ActionScript.
		events.add(new String[] {code, level});
	}
}
