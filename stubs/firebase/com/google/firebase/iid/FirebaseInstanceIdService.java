/*
 * Stand-in for Firebase's FirebaseInstanceIdService, which no registry here serves. Firebase's
 * sign-in and messaging service is not rebuilt: starting the service, as Android does for the
 * manifest's INSTANCE_ID_EVENT, calls onTokenRefresh, as a token refresh would.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
