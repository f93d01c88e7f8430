package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.duels.CreateParams
import com.google.gson.Gson

/**
 * The tournament matches asked for and not finished yet, kept on the device: a tournament's data
 * is asked for with its match to continue until the match ends (GameScreen marks it played).
 */
class TournamentProgress(game: InfluenceGame) : TournamentRequestStore {
    private val prefs = game.platform.getPrefs("tournament_progress")
    private val gson = Gson()

    fun markPlayed(tournamentId: Int) = clearPending(tournamentId)

    override fun setPending(id: Int, value: Boolean) {
        setBoolean(getPendingKey(id), value)
        val ids = pendingIds().let { if (value) it + id else it - id }
        setString(PENDING_IDS, ids.joinToString(","))
    }

    override fun clearPending(id: Int) = setPending(id, false)

    override fun getPendingKeys(): Set<String> = pendingIds().map { getPendingKey(it) }.toSet()

    override fun getPendingCount(): Int = pendingIds().size

    /**
     * "tour#12" is a match of tournament 12.
     */
    override fun getTournamentForMatch(matchId: String): String? = matchId.split("#").getOrNull(1)

    override fun getCreateParams(): CreateParams? =
        prefs.getString(CREATE_PARAMS, null)?.let { gson.fromJson(it, CreateParams::class.java) }

    override fun setCreateParams(params: CreateParams) = setString(CREATE_PARAMS, gson.toJson(params))

    override fun setString(key: String, value: String) = prefs.setString(key, value)

    override fun getBoolean(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)

    override fun setBoolean(key: String, value: Boolean) = prefs.setBoolean(key, value)

    private fun pendingIds(): Set<Int> =
        prefs.getString(PENDING_IDS, "").orEmpty().split(",").mapNotNull { it.toIntOrNull() }.toSet()

    private companion object {
        const val PENDING_IDS = "pending_tournaments"
        const val CREATE_PARAMS = "create_params"
    }
}
