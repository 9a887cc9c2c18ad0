// Stand-in for Google Play services' Task (play-services-tasks, which comes with the location
// services that need Google's services on a device): a task already done with its result.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** The listener hears the result on the main thread, unless the activity is gone by then. */
    public Task<T> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Google's Task drops an activity-scoped listener at the activity's onStop; this stub
            // checks only for destroyed.
            if (activity == null || !activity.isDestroyed()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
