// Stand-in for Google Play services' availability check (com.google.android.gms:play-services-base,
// not on Maven Central): only the members that GameActivityController calls. It plays a device
// without Play services, so the game's Play Games sign-in is always refused.
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

object ConnectionResult {
    const val SUCCESS = 0
    const val SERVICE_MISSING = 1
}

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SERVICE_MISSING

    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog =
        AlertDialog.Builder(activity)
            .setMessage("Google Play services are not available on this device.")
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance() = instance
    }
}
