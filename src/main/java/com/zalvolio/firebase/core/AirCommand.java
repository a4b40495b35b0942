/*
 * Bridges AIR calls to Firebase core and Google Play services on Android. The single function
 * reads a command name from args[0], maps it to an enum constant and runs one branch. Synchronous
 * answers (init flag, config JSON, data-collection flag) come back as the returned FREObject.
 * Asynchronous answers (Play services status, instance ID, tokens) are sent later through
 * MyExtension.toDispatch under the event names in ExConsts. Blocking instance ID calls run in
 * AsyncTask subclasses, and their results are dispatched from onPostExecute.
 */
package com.zalvolio.firebase.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zalvolio.Conversions;

import org.json.JSONException;
import org.json.JSONObject;

public class AirCommand implements FREFunction {
	/**
	 * Replaced with the context's activity at the start of every call, so the helpers always use
	 * the activity of the latest call.
	 */
	private Activity _activity;
	/**
	 * Created lazily by either Play services branch and then reused by later calls.
	 */
	private GoogleApiAvailability _googleAvailability;

	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;

	private enum commands{
		isTestVersion,
		initFirebase,
		getFirebaseConfig,
		setLoggerLevel,
		getDataCollectionDefaultEnabled,
		setDataCollectionDefaultEnabled,
		checkGoogleAvailability,
		makeGooglePlayServicesAvailable,

		iid_deleteInstanceId,
		iid_deleteToken,
		iid_getId,
		iid_getToken,
		iid_getInstanceId
	};

	/**
	 * args[0] is always the name of the command, the following entries are its arguments.
	 */
	public FREObject call (FREContext context, FREObject[] args) {
		String cmd = Conversions.AirToJava_String(args[0]);
		// Stays null for commands that only act or report through events, so AIR gets null back
		// for those.
		FREObject packInHere = null;
		
		_activity = context.getActivity();
		
		// Enum.valueOf needs an exact, case-sensitive constant name; an unknown name throws
		// IllegalArgumentException and a null one NullPointerException before any case runs.
		switch (commands.valueOf(cmd)) {
			case isTestVersion:
				showTestVersionDialog();
			break;

			case checkGoogleAvailability:
				if(this._googleAvailability == null) {
					this._googleAvailability = GoogleApiAvailability.getInstance();
				}

				// Sends the integer status code as text, e.g. a status of 0 is dispatched as "0",
				// not as a boolean.
				MyExtension.toDispatch(ExConsts.GOOGLE_AVAILABILITY, "" + this._googleAvailability.isGooglePlayServicesAvailable(_activity));
				break;
			case makeGooglePlayServicesAvailable:
				makeGooglePlayServicesAvailable();
				break;
			case initFirebase:
				// args[1] carries the dynamic-links flag; the result goes back synchronously as a
				// Boolean.
				packInHere = Conversions.JavaToAir_Boolean(initFirebase(Conversions.AirToJava_Boolean(args[1])));
			break;

			case getFirebaseConfig:
				JSONObject obj = new JSONObject();

				try {
					Resources res = context.getActivity().getApplicationContext().getResources();

					obj.put("google_api_key", res.getString(R.string.google_api_key));
					obj.put("gcm_defaultSenderId", res.getString(R.string.gcm_defaultSenderId));
					obj.put("default_web_client_id", res.getString(R.string.default_web_client_id));
					obj.put("firebase_database_url", res.getString(R.string.firebase_database_url));
					obj.put("google_app_id", res.getString(R.string.google_app_id));
					obj.put("google_crash_reporting_api_key", res.getString(R.string.google_crash_reporting_api_key));
					obj.put("google_storage_bucket", res.getString(R.string.google_storage_bucket));
					obj.put("project_id", res.getString(R.string.project_id));

				} catch (JSONException e) {
					toTrace(e.getMessage());
				}

				// AIR receives a JSON text holding the eight keys read above.
				packInHere = Conversions.JavaToAir_String(obj.toString());

			break;
			
			case setLoggerLevel:
				// Kept in a static field shared by the extension rather than on this instance.
				MyExtension.GLOBAL_LOGGER_LEVEL = Conversions.AirToJava_Integer(args[1]);
			break;
				
			case getDataCollectionDefaultEnabled:
				// FirebaseApp.getInstance() needs the default app to exist; otherwise it throws
				// IllegalStateException.
				packInHere = Conversions.JavaToAir_Boolean(FirebaseApp.getInstance().isDataCollectionDefaultEnabled());
			break;
				
			case setDataCollectionDefaultEnabled:
				FirebaseApp.getInstance().setDataCollectionDefaultEnabled(Conversions.AirToJava_Boolean(args[1]));
			break;

			case iid_deleteInstanceId:
				// Runs off the calling thread because deleteInstanceId blocks; no event reports
				// completion.
				new deleteIidTask().execute();
			break;
			case iid_deleteToken:
				// args[1] is the authorized entity and args[2] the scope, in that order, as for
				// iid_getToken.
				iid_deleteToken(Conversions.AirToJava_String(args[1]), Conversions.AirToJava_String(args[2]));
			break;
			case iid_getId:
				iid_getId();
			break;
			case iid_getToken:
				iid_getToken(Conversions.AirToJava_String(args[1]), Conversions.AirToJava_String(args[2]));
			break;
			case iid_getInstanceId:
				iid_getInstanceId();
			break;

			default:	
			break;
		}
		
		return packInHere;
	}
	
	private void showTestVersionDialog() {
		// Returns early when either check holds, so the dialog appears only when both return
		// false.
		if(com.zalvolio.dependency.overrideAir.MyExtension.hasAnyDemoAne()) {
			return;
		}
		
		if(com.zalvolio.dependency.overrideAir.MyExtension.isAneRegistered(ExConsts.ANE_NAME))	{
			return;
		}
		
		AlertDialog.Builder  dialogBuilder = new AlertDialog.Builder(_activity);
		dialogBuilder.setTitle("DEMO ANE!");
		dialogBuilder.setMessage("The library '" + ExConsts.ANE_NAME + "' is not registered!");
		// Not cancelable, so only the OK button closes it.
		dialogBuilder.setCancelable(false);
		
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				isDialogClicked = true;
			} });

		dialogBuilder.create().show();
		
		isDialogCalled = true;
	}

	private void makeGooglePlayServicesAvailable() {
		if(this._googleAvailability == null) {
			this._googleAvailability = GoogleApiAvailability.getInstance();
		}

		// Asks the user to install or update Google Play services if the current one can't be used.
		Task<Void> task = this._googleAvailability.makeGooglePlayServicesAvailable(this._activity);
		// Both listeners report on the same event: an empty message means success, otherwise the
		// exception's message is sent.
		task.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				MyExtension.toDispatch(ExConsts.MAKE_GOOGLE_AVAILABLE, "");
			}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception e) {
					MyExtension.toDispatch(ExConsts.MAKE_GOOGLE_AVAILABLE, e.getMessage());
				}
			});
	}

	// #IID
	private class deleteIidTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// deleteInstanceId blocks, hence the background thread; exceptions are traced, not
				// sent to AIR.
				FirebaseInstanceId.getInstance().deleteInstanceId();

			} catch(Exception e) {
				toTrace("Exception: " + e.getMessage());
			}

			return null;
		}
	}

	private void iid_getInstanceId(){
		// Task-based, so no AsyncTask is needed; the token goes out as the same IID_TOKEN event
		// that getTokenTask uses, and failures are only traced.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(InstanceIdResult instanceIdResult) {
				MyExtension.toDispatch(ExConsts.IID_TOKEN, instanceIdResult.getToken());
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				toTrace(e.getMessage());
			}
		});
	}

	private class getTokenTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// params holds the entity first and the scope second, as passed by iid_getToken.
			String authorizedEntity = params[0];
			String scope = params[1];

			toTrace("getTokenTask, doInBackground");
			toTrace("getTokenTask, authorizedEntity: " + authorizedEntity);
			toTrace("getTokenTask, scope: " + scope);

			try {

				// Blocking request for a token scoped to this entity; any exception falls through
				// to the empty-string return below.
				String t = FirebaseInstanceId.getInstance().getToken(authorizedEntity, scope);

				toTrace("iid token received");

				return t;

			} catch (Exception e) {
				toTrace(e.getMessage());
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A failed request yields "", not null, so this check still lets an empty token reach
			// AIR as IID_TOKEN.
			if(result != null) {
				MyExtension.toDispatch(ExConsts.IID_TOKEN, result);
			}
		}
	}

	private void iid_getToken(String authorizedEntity, String scope){

		toTrace("iid_getToken");

		new getTokenTask().execute(authorizedEntity, scope);
	}

	private class getIdTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... voids) {
			// Blocking read of the instance ID in the background; onPostExecute then runs on the
			// UI thread to dispatch it.
			return FirebaseInstanceId.getInstance().getId();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null ID is only traced, so AIR receives no IID_ID event in that case.
			if(result != null) {
				MyExtension.toDispatch(ExConsts.IID_ID, result);
			} else {
				toTrace("getIdTask $result is null");
			}

		}
	}

	private void iid_getId(){
		new getIdTask().execute();
	}

	private class deleteTokenTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			String authorizedEntity = params[0];
			String scope = params[1];

			try {

				// Blocking revoke of the token for this entity and scope; no completion event is
				// sent, and errors are only traced.
				FirebaseInstanceId.getInstance().deleteToken(authorizedEntity, scope);

			} catch (Exception e) {
				toTrace("deleteTokenTask: " + e.getMessage());
			}

			return null;
		}
	}

	private void iid_deleteToken(String authorizedEntity, String scope) {

		new deleteTokenTask().execute(authorizedEntity, scope);
	}
	// #/IID

	private boolean initFirebase(boolean prepareForDynamicLinks) {
		toTrace("command:initFirebase");

		// The database URL resource is used as the marker of whether real Firebase configuration
		// was packaged.
		Resources res = _activity.getApplicationContext().getResources();
		final String firebase_database_url = res.getString(R.string.firebase_database_url);

		// The literal "placeHolder" counts as missing configuration and makes the call return
		// false to AIR.
		if(firebase_database_url.equals("placeHolder")){
			toTrace("initFirebase > Firebase configuration json file is missing");
			return false;
		}

		toTrace("initFirebase > passed the initial initialization");

		// The flag only changes trace output; once the check above passes, the result is true
		// either way.
		if(prepareForDynamicLinks) {
			toTrace("initFirebase > since V8.0.0 we no longer need to connect to Google API because Firebase Invites is deprecated and we're using new DynamicLinks features to replace the invites ANE.");
		}

		toTrace("initFirebase > initialization completed");

		return true;
	}
	
	private void toTrace(String msg) {
		// Tags every trace with the extension name and this class's simple name so its messages
		// can be told apart.
		com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConsts.ANE_NAME, getClass().getSimpleName(), msg);
	}
}
