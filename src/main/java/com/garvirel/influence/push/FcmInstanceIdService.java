/*
 * Reacts when the device's push token changes. It reads the new token, joins or leaves the "test"
 * topic depending on whether the app runs in debug mode, and then saves the token in shared
 * preferences for later use.
 */
package com.garvirel.influence.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvirel.influence.InfluenceApp;
import unnamed.SharedPrefsStore;

/**
 * Intercept new FCM token arrival
 */
public class FcmInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = FcmInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        // Debug runs join the "test" topic and other runs leave it, so a device that stops running
        // debug builds is removed from that topic at its next token refresh.
        if(InfluenceApp.Companion.isDebug()) {
            subscribeToTestTopic();
        } else {
            unsubscribeFromTestTopic();
        }
        // The token is saved after the topic call is made.
        SharedPrefsStore.create(getApplicationContext()).setPushToken(refreshedToken);
    }

    private void subscribeToTestTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("test");
    }

    private void unsubscribeFromTestTopic() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("test");
    }
}
