// Stand-in for Google Play services' Task (not served here): a task completed with a result or an
// exception; a listener runs on the main looper with the outcome that it waits for.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
	private final T result;
	private final Exception exception;

	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if(exception == null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
		}
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if(exception != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
		}
		return this;
	}
}
