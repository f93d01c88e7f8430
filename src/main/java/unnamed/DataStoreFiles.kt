/*
 * Gives the File for a named preferences store by adding the ".preferences_pb" extension to the
 * name and resolving it with dataStoreFile.
 */
package unnamed

import android.content.Context
import java.io.File

public fun Context.preferencesFile(name: String): File = dataStoreFile("$name.preferences_pb")
