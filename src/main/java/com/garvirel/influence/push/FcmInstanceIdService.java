package com.garvirel.influence.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvirel.influence.AppSettings;
import com.garvirel.influence.storage.PushTokenStore;

/**
 * Intercept new FCM token arrival
 */
public class FcmInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = FcmInstanceIdService.class.getSimpleName();

    @Override
    public void a() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.a().d();
        Log.d(TAG, "Refreshed token");
        // The current test-mode flag picks one of the two topic helpers on every call.
        if(AppSettings.isTestMode()) {
            subscribeToTestTopic();
        } else {
            unsubscribeFromTestTopic();
        }
        // The refreshed token is saved on every call, whichever branch ran.
        PushTokenStore.getInstance(getApplicationContext()).savePushToken(refreshedToken);
    }

    private void subscribeToTestTopic() {
        FirebaseMessaging.a().a("test");
    }

    private void unsubscribeFromTestTopic() {
        FirebaseMessaging.a().b("test");
    }
}
