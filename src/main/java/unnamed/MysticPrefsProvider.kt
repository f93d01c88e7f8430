/*
 * Supplies the Prefs store named "mystic_prefs" from GameHolder on each call.
 */
package unnamed

import com.garvirel.influence.services.config.Prefs

object MysticPrefsProvider : () -> Prefs {

    override fun invoke(): Prefs {
        return GameHolder.prefs("mystic_prefs")
    }

}
