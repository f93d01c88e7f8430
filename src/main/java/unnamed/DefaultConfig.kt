package unnamed

import com.garvirel.influence.services.config.Config

/**
 * The game's config when no remote one is fetched: each key reads the system property of its
 * name, else its default here, else its type's empty value (0, false, ""). The only default is
 * `api_urls`, which points every server address at this machine's stand-in server (README, "The
 * game's server").
 */
object DefaultConfig : Config {
    private const val LOCAL_SERVER = "http://127.0.0.1:8089"

    private val defaults = mapOf(
        "api_urls" to """{"base":"$LOCAL_SERVER","general":"$LOCAL_SERVER/general/","stats":"$LOCAL_SERVER/statistics/","duels":"$LOCAL_SERVER/duels/","workshop":"$LOCAL_SERVER/workshop/","tournaments":"$LOCAL_SERVER/tournaments/","discord":"$LOCAL_SERVER/discord/","achievements":"$LOCAL_SERVER/assets/"}""",
    )

    /**
     * Nothing to fetch: the values are at hand.
     */
    override suspend fun init() {}

    override fun getString(key: String): String = System.getProperty(key) ?: defaults[key] ?: ""

    override fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    override fun getBoolean(key: String): Boolean = getString(key).toBoolean()
}
