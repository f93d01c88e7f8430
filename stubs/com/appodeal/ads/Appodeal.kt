// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not on Maven Central): only the members that
// GameActivityController and MainActivity call. It never has an ad: nothing is loaded, and show
// only reports that there was no ad to show.
package com.appodeal.ads

import android.app.Activity
import android.util.Log

object Appodeal {
    const val INTERSTITIAL = 3
    const val BANNER_VIEW = 64
    const val REWARDED_VIDEO = 128

    private const val TAG = "Appodeal"

    @JvmStatic
    fun setUserId(userId: String) {
        Log.d(TAG, "user id set")
    }

    @JvmStatic
    fun isLoaded(adType: Int): Boolean = false

    @JvmStatic
    fun show(activity: Activity, adType: Int, placement: String): Boolean {
        Log.d(TAG, "no ad to show for $placement")
        return false
    }
}
