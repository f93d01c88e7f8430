/*
 * Keeps a wrapping layout of lobby items in step with a remote list of match ids. List updates
 * from subscribeMatches go through applyFilter, which drops already-seen ids. updateMatches then
 * diffs the rest against selectedIds and holds one subscription per match. Per-match data enters
 * onMatchReceived and refreshes or creates an item. subscribedPaths records every path so
 * unsubscribeAll can release them together.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.MatchInfo
import com.garvirel.influence.backend.response.MatchesList

class OpenMatchesTable(screen: BaseInfluenceScreen) : PackedLayout(FlexArrangement.WRAP) {

    open val repository = (screen.game as InfluenceGame).backend.database()

    open lateinit var matchesPath: String
    open var onCountChanged: (Int) -> Unit = {}
    /**
     * Set true when a list subscription starts and set false only when its data callback runs;
     * errors leave it true.
     */
    var loading = false
        private set
    open var onMatchClicked: (matchInfo: MatchInfo) -> Unit = {}
    open var filter: Filter? = null

    open val selectedIds = mutableSetOf<Long>()
    open val lobbyItems = mutableMapOf<Long, DuelsLobbyItem>()
    /**
     * Counts received items, not listed ids, so matches still loading or rejected by the filter
     * are not included.
     */
    open val matchCount: Int
        get() = lobbyItems.size
    open val subscribedPaths = mutableListOf<String>()

    /**
     * Does nothing for an id with no item; otherwise the count it reports afterwards already
     * leaves out the removed item.
     */
    fun removeMatch(matchId: Long) {
        val item = lobbyItems[matchId]
        if (item != null) {
            removeChild(item)
            lobbyItems.remove(matchId)
            onCountChanged(lobbyItems.size)
        }
    }

    open fun subscribeMatches(path: String) {
        matchesPath = path
        loading = true
        repository.subscribe(
            matchesPath, MatchesList::class.java,
            { list ->
                loading = false
                applyFilter(list?.matches?.values)
            },
            ::onError,
        )
        subscribedPaths.add(matchesPath)
    }

    /**
     * For example, selectedIds {1,2,3} and ids [2,4] unsubscribes and removes 1 and 3, subscribes
     * 4, leaves 2 untouched, and ends with selectedIds {2,4}.
     */
    open fun updateMatches(ids: List<Long>) {
        // Drop matches that are no longer listed
        for (id in selectedIds.filter { !ids.contains(it) }) {
            repository.unsubscribe(DuelsLobbyScreen.matchUrl(id))
            subscribedPaths.remove(DuelsLobbyScreen.matchUrl(id))
            removeMatch(id)
        }

        // Subscribe to newly listed matches
        val newMatches = ids.filter { !selectedIds.contains(it) }
        for (id in newMatches) {
            val path = DuelsLobbyScreen.matchUrl(id)
            repository.subscribe(
                path, MatchInfo::class.java,
                { matchInfo -> onMatchReceived(matchInfo) },
                ::onError,
            )
            subscribedPaths.add(path)
        }

        // selectedIds is replaced only after both loops, so the diff is computed against the
        // previous set.
        selectedIds.clear()
        selectedIds.addAll(ids)
    }

    open fun unsubscribeAll() {
        for (path in subscribedPaths) {
            repository.unsubscribe(path)
        }
        subscribedPaths.clear()
    }

    /**
     * An existing item is redrawn with animation, and its click handler is rebound to the newer
     * matchInfo.
     */
    open fun onMatchUpdate(matchInfo: MatchInfo) {
        val item = lobbyItems[matchInfo.id]
        if (item != null) {
            item.showMatch(matchInfo, animate = true) {
                onMatchClicked(matchInfo)
            }
        } else {
            addMatch(matchInfo)
        }
    }

    override fun invalidateLayout() {
        super.invalidateLayout()
        (parentContainer() as? ScrollContainer<*>)?.layoutActors()
    }

    open fun addMatch(matchInfo: MatchInfo) {
        val item = DuelsLobbyItem()
        lobbyItems[matchInfo.id] = item
        item.showMatch(matchInfo) {
            onMatchClicked(matchInfo)
        }
        addChild(item)
        onCountChanged(lobbyItems.size)
    }

    fun onError(s: String, e: Throwable?) {
        AtlasUtils.logError(this, "duels lobby error: $s", throwable = e)
    }

    /**
     * Null payloads are ignored; an update that fails the filter leaves any item already shown for
     * that id unchanged.
     */
    fun onMatchReceived(matchInfo: MatchInfo?) {
        if (matchInfo != null) {
            if (filter == null || filter!!.matchesFilter(matchInfo)) {
                onMatchUpdate(matchInfo)
                AtlasUtils.logInfo(this, "duels rdb test lobby new data: $matchInfo")
            }
        }
    }

    data class Filter(val elo: Float, val matches: List<Long>, val uid: String) {
        fun matchesFilter(matchInfo: MatchInfo): Boolean {
            // Accepts a match only when its access contains elo and neither player has the
            // filter's uid.
            return matchInfo.access.contains(elo) && matchInfo.playerOne.uid != uid && matchInfo.playerTwo.uid != uid
        }

        fun isUnseen(matchId: Long): Boolean {
            return !matches.contains(matchId)
        }
    }

    fun applyFilter(ids: Collection<Long>?) {
        // With no filter every id is kept; a null or empty result falls into the else branch.
        var list = ids?.toList()?.filter { filter?.isUnseen(it) ?: true }

        if (list != null && list.isNotEmpty()) {
            AtlasUtils.logInfo(this, "duels rdb test lobby new data: $list")
            AtlasUtils.logInfo(this, "-- passed filter $filter")
            updateMatches(list)
        } else {
            // An empty list clears every selected match and reports a count of zero.
            selectedIds.forEach { matchId ->
                repository.unsubscribe(DuelsLobbyScreen.matchUrl(matchId))
                subscribedPaths.remove(DuelsLobbyScreen.matchUrl(matchId))
                removeMatch(matchId)
            }
            selectedIds.clear()
            onCountChanged(0)
        }
    }
}
