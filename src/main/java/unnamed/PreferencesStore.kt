/*
 * Wraps a Prefs key-value store with typed accessors. Booleans pass straight through, and the
 * string and int properties go through the two nested delegates. Topic subscriptions are kept as
 * one comma-joined string, duel creation parameters as Gson JSON, and turn-data hashes under a key
 * built per match. Apart from the Gson instance nothing is held in the object, so every read goes
 * back to Prefs.
 */
package unnamed

import com.google.gson.Gson
import com.garvirel.influence.services.config.Prefs
import com.garvirel.influence.model.duels.CreateParams
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferencesStore(private val preferences: Prefs) : PreferencesContract {

    private val gson: Gson = Gson()

    override fun setBoolean(key: String, value: Boolean) {
        preferences.setBoolean(key, value)
    }

    override fun getBoolean(key: String, default: Boolean): Boolean =
        preferences.getBoolean(key, default)

    /**
     * Reads as the empty string until a value has been written.
     */
    var lastBetaTesterMessageId by StringPreferenceDelegate(
        KEY_LAST_TESTER_MESSAGE_ID,
        ""
    )


    /**
     * Backed by the key in DENIED_NOTIFICATION_EXCEPTION, and reads 0 until first set.
     */
    override var deniedNotifications: Int by IntPreferenceDelegate(DENIED_NOTIFICATION_EXCEPTION, 0)

    fun setSubscribedTopics(topics: Set<String>) {
        // Topic names must not contain commas to survive a round trip, because reading splits on
        // every comma. An empty set is stored as an empty string.
        preferences.setString(KEY_SUBSCRIBED_TOPICS, topics.joinToString(","))
    }

    fun getSubscribedTopicSet(): Set<String> {
        return preferences.getString(KEY_SUBSCRIBED_TOPICS, null)?.let {
            // The empty check is needed because splitting "" yields [""], so an empty stored set
            // would otherwise read back as a set holding one empty topic.
            if (it.isEmpty()) emptySet() else it.split(",").toSet()
        } ?: emptySet()
    }

    override val subscribedTopics: Set<String>
        get() = getSubscribedTopicSet()

    fun trackSubscription(topic: String) {
        logDebug("Tracked subscription: $topic")
        // Reads, modifies and rewrites the whole stored set, so adding a topic that is already
        // tracked still rewrites the same value.
        val topics = getSubscribedTopicSet().toMutableSet()
        topics += topic
        setSubscribedTopics(topics)
    }

    fun unTrackSubscription(topic: String) {
        logDebug("Untracked subscription: $topic")
        val topics = getSubscribedTopicSet().toMutableSet()
        topics -= topic
        setSubscribedTopics(topics)
    }

    override fun setDuelsCreateParams(params: CreateParams?) {
        // Gson writes null params as the text null, which getDuelsCreateParams reads back as null.
        preferences.setString(
            DUELS_CREATE_PARAMS,
            gson.toJson(params)
        )
    }

    override fun getDuelsCreateParams(): CreateParams? {
        return try {
            // An absent key yields "", which Gson turns into null. Malformed JSON throws, and the
            // catch maps that to null.
            val jsonString = preferences.getString(DUELS_CREATE_PARAMS, "")
            return gson.fromJson(jsonString, CreateParams::class.java)
        } catch (e: Exception) {
            null
        }
    }

    override fun setTurnDataHash(matchId: String, hash: String) {
        // Each match gets its own entry, since the key is the prefix with matchId appended: match
        // 42 uses KEY_TURN_DATA_HASH42.
        preferences.setString(KEY_TURN_DATA_HASH + matchId, hash)
    }

    override fun getTurnDataHash(matchId: String): String? {
        return preferences.getString(KEY_TURN_DATA_HASH + matchId, null)
    }

    companion object {
        private const val KEY_LAST_TESTER_MESSAGE_ID = "KEY_LAST_TESTER_MESSAGE_ID"
        private const val KEY_SUBSCRIBED_TOPICS = "SUBSCRIBED_TOPICS"
        private const val KEY_TURN_DATA_HASH = "KEY_TURN_DATA_HASH"
        private const val DUELS_CREATE_PARAMS = "DUELS_CREATE_PARAMS"
        private const val DENIED_NOTIFICATION_EXCEPTION = "denied_exception"
    }

    class StringPreferenceDelegate(
        val key: String,
        private val defaultValue: String
    ) : ReadWriteProperty<PreferencesStore, String> {
        override fun getValue(thisRef: PreferencesStore, property: KProperty<*>): String {
            // Also falls back to defaultValue when Prefs returns null.
            return thisRef.preferences.getString(key, defaultValue) ?: defaultValue
        }

        override fun setValue(thisRef: PreferencesStore, property: KProperty<*>, value: String) {
            thisRef.preferences.setString(key, value)
        }

    }

    class IntPreferenceDelegate(
        val key: String,
        private val defaultValue: Int
    ) : ReadWriteProperty<PreferencesStore, Int> {
        override fun getValue(thisRef: PreferencesStore, property: KProperty<*>): Int {
            return thisRef.preferences.getInt(key, defaultValue)
        }

        override fun setValue(thisRef: PreferencesStore, property: KProperty<*>, value: Int) {
            thisRef.preferences.setInt(key, value)
        }

    }
}
