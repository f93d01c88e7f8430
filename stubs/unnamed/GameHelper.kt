// Stand-in for GameHelper, the Play Games sign-in helper from Google's game samples (not on Maven
// Central): only the members that GameActivityController calls. Every sign-in is refused.
package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.common.api.GoogleApiClient

class GameHelper(activity: Activity, clientsToUse: Int) {
    interface Listener {
        fun onSignInSucceeded()
        fun onSignInFailed()
    }

    private var listener: Listener? = null
    private var debugLog = false

    fun enableDebugLog(enabled: Boolean) {
        debugLog = enabled
    }

    fun setLogLevel(level: Int) {}

    fun setup(listener: Listener) {
        this.listener = listener
    }

    fun onStart(activity: Activity) {
        signIn()
    }

    fun onStop() {}

    fun onActivityResult(requestCode: Int, responseCode: Int, intent: Intent?) {}

    fun signIn() {
        if (debugLog) Log.d("GameHelper", "sign-in refused: Play Games is not available")
        listener?.onSignInFailed()
    }

    fun signOut() {}

    fun isSignedIn(): Boolean = false

    fun getApiClient(): GoogleApiClient? = null
}
