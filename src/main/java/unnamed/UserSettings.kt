package unnamed

import com.garvirel.influence.model.duels.CreateParams

/**
 * What the device keeps of the player's choices (PlatformServices.getUserSettings): the duels
 * options last used, the turn each duel was last seen at, the push topics subscribed to and how
 * often the notification prompt was refused.
 */
interface UserSettings {
    fun setBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, default: Boolean): Boolean
    var deniedNotifications: Int
    val subscribedTopics: Set<String>
    fun setDuelsCreateParams(params: CreateParams?)
    fun getDuelsCreateParams(): CreateParams?
    fun setTurnDataHash(matchId: String, hash: String)
    fun getTurnDataHash(matchId: String): String?

    fun setNotificationPromptCount(count: Int) {
        deniedNotifications = count
    }
}

typealias PreferencesContract = UserSettings
