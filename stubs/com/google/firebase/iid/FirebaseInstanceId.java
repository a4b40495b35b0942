// Stand-in for Firebase's FirebaseInstanceId (not served here): a random id and random tokens,
// kept on this device until they are deleted.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private String id;

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public synchronized String getId() {
		if(id == null) {
			id = UUID.randomUUID().toString();
		}
		return id;
	}

	public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
		if(authorizedEntity.isEmpty() || scope.isEmpty()) {
			throw new IOException("INVALID_PARAMETERS");
		}
		return token(authorizedEntity + "/" + scope);
	}

	public synchronized void deleteToken(String authorizedEntity, String scope) {
		tokens.remove(authorizedEntity + "/" + scope);
	}

	public synchronized void deleteInstanceId() {
		id = null;
		tokens.clear();
	}

	/** The instance's default token. */
	public synchronized Task<InstanceIdResult> getInstanceId() {
		String token = token("");
		return new Task<InstanceIdResult>(() -> token, null);
	}

	private String token(String key) {
		// Tokens are made here from the id and a random UUID and held only in this object's map,
		// whereas the real class gets them from Firebase's servers.
		return tokens.computeIfAbsent(key, k -> getId() + ":" + UUID.randomUUID());
	}
}
