/*
 * Declares storage for tournament request state. The default methods keep each tournament's
 * pending flag as a boolean under a key built from its id, using the implementer's getBoolean and
 * setBoolean.
 */
package unnamed

import com.garvirel.influence.model.duels.CreateParams

interface TournamentRequestStore {
    
    /**
     * An unset flag reads as false; id 7 uses the key tournament_match_request_pending_7.
     */
    fun isPending(id: Int): Boolean =
        getBoolean(getPendingKey(id), false)

    fun setPending(id: Int, value: Boolean) =
        setBoolean(getPendingKey(id), value)

    fun clearPending(id: Int)
    
    fun getCreateParams(): CreateParams?
    
    fun getPendingCount(): Int
    
    fun getPendingKeys(): Set<String>
    
    fun getTournamentForMatch(matchId: String): String?
    
    fun setString(key: String, value: String)

    fun setCreateParams(params: CreateParams)

    // Tournament request pending state
    fun getPendingKey(tournamentId: Int): String = "tournament_match_request_pending_$tournamentId"
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun setBoolean(key: String, value: Boolean)
}
