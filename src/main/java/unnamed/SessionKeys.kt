/*
 * Derives both store file names from the current session key, Base64-encoded as URL-safe without
 * line wrapping, once when the object initialises.
 */
package unnamed

import android.util.Base64

/**
 * File names of the session data stores.
 */
internal object SessionKeys {

    private val encodedSessionKey = Base64.encodeToString(
        SessionKeySource.current().encodeToByteArray(),
        Base64.URL_SAFE or Base64.NO_WRAP
    )

    val sessionDataFileName = "firebase_session_${encodedSessionKey}_data"

    val sessionSettingsFileName = "firebase_session_${encodedSessionKey}_settings"

}
