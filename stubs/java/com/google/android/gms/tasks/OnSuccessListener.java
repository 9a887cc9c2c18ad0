// Stand-in for Google Play services' tasks API (play-services-tasks, which comes with the
// location services that need Google's services on a device).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
