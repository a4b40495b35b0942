package com.zalvolio.firebase.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.FutureTask;

/**
 * The start: does the AIR runtime's part under Robolectric and runs each command of the system
 * property "commands" (';' between commands, ',' between a name and its arguments).
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyExtension extension = new MyExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.activity = activity;
		FREFunction command = context.getFunctions().get("command");
		AlertDialog shown = null;
		// Without the property, "".split gives one empty line, so one empty command still runs.
		for(String line : System.getProperty("commands", "").split(";")) {
			System.out.println("> " + line);
			try {
				// Limit -1 keeps trailing empty arguments: "a,b," gives three, the last empty.
				FREObject result = command.call(context, toAir(line.split(",", -1)));
				System.out.println("returned: " + (result == null ? null : result.getAsString()));
			} catch(RuntimeException e) {
				System.out.println("threw: " + e);
			}
			settle();
			for(String[] event; (event = context.events.poll()) != null; ) {
				System.out.println("event: " + event[0] + " \"" + event[1] + "\"");
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The shadow keeps returning the last dialog, so only a new one is printed.
			if(dialog != shown) {
				shown = dialog;
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
		}
		extension.dispose();
	}

	/** true and false become Boolean, whole numbers Integer, anything else String. */
	static FREObject[] toAir(String... texts) {
		FREObject[] args = new FREObject[texts.length];
		for(int i = 0; i < texts.length; i++) {
			String text = texts[i];
			// Exact lowercase only; "True" stays a String.
			if(text.equals("true") || text.equals("false")) {
				args[i] = FREObject.newObject(Boolean.parseBoolean(text));
			} else {
				// Digits beyond int range, such as 9999999999, throw NumberFormatException.
				args[i] = text.matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(text)) : FREObject.newObject(text);
			}
		}
		return args;
	}

	/** Lets the queued AsyncTasks finish, then runs what they posted to the main looper. */
	static void settle() throws Exception {
		// A no-op queued last on the serial executor finishes only after every task before it.
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
		// Idled after the executor so callbacks the tasks posted to the main looper run too.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
