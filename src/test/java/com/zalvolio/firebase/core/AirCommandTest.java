/*
 * Robolectric tests that drive the extension as AIR would: each test gets a new context holding a
 * Robolectric activity, sends a command name and arguments through its one "command" function,
 * then reads the status events it dispatched. settle must run after each call so background tasks
 * and main-looper callbacks finish before events or dialogs are checked.
 */
package com.zalvolio.firebase.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AirCommandTest {
	private FREContext context;

	@Before
	public void start() {
		MyExtension extension = new MyExtension();
		extension.initialize();
		context = extension.createContext("");
		context.activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String call(String... args) throws Exception {
		// The command name goes first among the arguments, and toAir turns "true" and "false" into
		// Booleans and digit strings into Integers.
		FREObject result = context.getFunctions().get("command").call(context, AirHostExample.toAir(args));
		AirHostExample.settle();
		return result == null ? null : result.getAsString();
	}

	private String event(String code) {
		// Events come back in the order they were dispatched; with none queued, poll gives null
		// and the test fails on event[0].
		String[] event = context.events.poll();
		assertEquals(code, event[0]);
		return event[1];
	}

	@Test
	public void startDispatchesThroughTheContext() {
		MyExtension.toDispatch("code", "level");
		assertEquals("level", event("code"));
	}

	@Test
	public void demoDialogShowsUntilOk() throws Exception {
		call("isTestVersion");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("DEMO ANE!", shadowOf(dialog).getTitle());
		assertEquals("The library 'com.zalvolio.air.extensions.firebase.core' is not registered!", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// The dialog is not cancelable, so only the positive button closes it; settle then runs
		// the click's posted work before the check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AirHostExample.settle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void placeholdersAreNoConfig() throws Exception {
		// With placeholder resources, initFirebase reports false, yet getFirebaseConfig still
		// returns eight keys.
		assertEquals("false", call("initFirebase", "true"));
		JSONObject config = new JSONObject(call("getFirebaseConfig"));
		assertEquals(8, config.length());
		assertEquals("placeHolder", config.getString("project_id"));
	}

	/** An activity whose resources hold a real database URL. */
	public static class ConfiguredActivity extends Activity {
		@Override
		public Context getApplicationContext() {
			Resources res = super.getApplicationContext().getResources();
			return new ContextWrapper(super.getApplicationContext()) {
				@Override
				public Resources getResources() {
					// Only firebase_database_url is replaced; any other id falls through to the
					// app's own resources, which this copy is built from.
					return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
						@Override
						public String getString(int id) {
							return id == R.string.firebase_database_url ? "https://app.firebaseio.com" : super.getString(id);
						}
					};
				}
			};
		}
	}

	@Test
	public void realConfigInitializes() throws Exception {
		context.activity = Robolectric.buildActivity(ConfiguredActivity.class).setup().get();
		// The call that gives false with placeholders gives true once the database URL is real.
		assertEquals("true", call("initFirebase", "false"));
		assertEquals("https://app.firebaseio.com", new JSONObject(call("getFirebaseConfig")).getString("firebase_database_url"));
	}

	@Test
	public void loggerLevelIsKept() throws Exception {
		// toAir turns "3" into an Integer, which ends up in the static GLOBAL_LOGGER_LEVEL.
		call("setLoggerLevel", "3");
		assertEquals(3, MyExtension.GLOBAL_LOGGER_LEVEL);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownCommandThrows() throws Exception {
		call("noSuchCommand");
	}

	@Test
	public void dataCollectionFlagIsKept() throws Exception {
		assertEquals("true", call("getDataCollectionDefaultEnabled"));
		call("setDataCollectionDefaultEnabled", "false");
		assertEquals("false", call("getDataCollectionDefaultEnabled"));
		// Puts the flag on the shared FirebaseApp stub instance back to its default true, so later
		// readers see it unchanged.
		call("setDataCollectionDefaultEnabled", "true");
	}

	@Test
	public void playServicesFollowTheInstalledPackage() throws Exception {
		// Without the com.google.android.gms package the stub reports 1, seen as event level "1",
		// and making services available fails with a non-empty level.
		call("checkGoogleAvailability");
		assertEquals("1", event(ExConsts.GOOGLE_AVAILABILITY));
		call("makeGooglePlayServicesAvailable");
		assertNotEquals("", event(ExConsts.MAKE_GOOGLE_AVAILABLE));
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing the package makes getPackageInfo succeed, so availability becomes 0 and the
		// make-available event has an empty level.
		shadowOf(context.activity.getPackageManager()).installPackage(gms);
		call("checkGoogleAvailability");
		assertEquals("0", event(ExConsts.GOOGLE_AVAILABILITY));
		call("makeGooglePlayServicesAvailable");
		assertEquals("", event(ExConsts.MAKE_GOOGLE_AVAILABLE));
	}

	@Test
	public void idStaysUntilTheInstanceIsDeleted() throws Exception {
		call("iid_getId");
		String id = event(ExConsts.IID_ID);
		call("iid_getId");
		assertEquals(id, event(ExConsts.IID_ID));
		call("iid_getInstanceId");
		String token = event(ExConsts.IID_TOKEN);
		// Deleting the instance clears the stub's id and all its tokens, so both the next id and
		// the next default token are new.
		call("iid_deleteInstanceId");
		call("iid_getId");
		assertNotEquals(id, event(ExConsts.IID_ID));
		call("iid_getInstanceId");
		assertNotEquals(token, event(ExConsts.IID_TOKEN));
	}

	@Test
	public void tokenStaysUntilDeleted() throws Exception {
		// toAir passes "1234" as an Integer, while "" stays a String and gives an IID_TOKEN event
		// with an empty level.
		call("iid_getToken", "1234", "FCM");
		String token = event(ExConsts.IID_TOKEN);
		call("iid_getToken", "1234", "FCM");
		assertEquals(token, event(ExConsts.IID_TOKEN));
		call("iid_getToken", "", "FCM");
		assertEquals("", event(ExConsts.IID_TOKEN));
		// Only the 1234/FCM entry is dropped, so the next request for it makes a fresh token.
		call("iid_deleteToken", "1234", "FCM");
		call("iid_getToken", "1234", "FCM");
		assertNotEquals(token, event(ExConsts.IID_TOKEN));
	}
}
