package com.garvirel.influence.model.player.unite

import com.badlogic.gdx.Gdx
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.Player

object UnionsHelper {

    /**
     * possibly unites players, returns true if it did, false otherwise
     */
    fun maybeUnitePlayers(
        players: Array<Player>,
        current: Player,
        match: Match,
        unionsListener: UnionsListener?
    ): Boolean {
        // Candidates are tried from lowest difficulty up; the first union ends the loop, so at
        // most one union happens per call.
        for (player in players.sortedBy { it.type.difficulty }) {
            // Copied before maybeUniteWithCurrent reassigns cell owners, so the listener gets the
            // list as it stood before the union.
            val cells = player.cells.toList()
            val united = maybeUniteWithCurrent(player, current, match)
            if (united) {
                if (unionsListener != null) {
                    unionsListener.onPlayersUnited(player, current, cells)
                } else {
                    Gdx.app.error("Unions", "union listener is null!")
                }
                // Cells have already changed owner here, so true is returned even when no listener
                // was told.
                return true
            }
        }
        return false
    }

    private fun maybeUniteWithCurrent(candidate: Player, current: Player, match: Match): Boolean {
        // if same then return
        if (candidate == current) return false
        // human players can't be united
        if (candidate is HumanPlayer) return false
        // can't unite if eliminated
        if (candidate.score == 0) return false
        // unions are allowed from turn 3 on
        if (match.turn < 3) return false
        // check that there is only one human player
        if (match.settings.numberOfHumans != 1) return false
        // in duels you can't unite
        if (match.settings.isDuelsRules) return false
        // get score percentages for all players
        // players from the current one onward get their cell count added to their score
        val players = match.pm.players
        val currentPlayerIndex = players.indexOf(match.pm.current())
        val scorePercent = getPlayersToScorePercent(match, currentPlayerIndex)
        // how strong are each
        val percentCandidate = scorePercent[candidate]!!
        val percentCurrent = scorePercent[current]!!
        // Ties go to the first player in pm.players order, since associate keeps insertion order.
        val (boss, percentBoss) = scorePercent.maxByOrNull { it.value }!!
        // if current is the boss then no
        if (current == boss) return false
        // if candidate is a boss then also
        if (candidate == boss) return false
        // if the boss is not having a strong advantage don't unite
        if (percentBoss < .25f) return false
        // candidate should be weaker than boss
        if (percentCandidate >= percentBoss) return false
        // a candidate stronger than current doesn't join a current player of higher difficulty
        if (percentCurrent < percentCandidate && current.type.difficulty > candidate.type.difficulty) return false
        // candidate + current must not exceed 1.3 * boss
        if (percentCurrent + percentCandidate > 1.3f * percentBoss) return false
        // go on and unite
        Gdx.app.debug("Unions", "candidate ${candidate.type}(${candidate.number}) unites with ${current.type}(${current.number})")
        match.fieldController.model.cells.filter { it.owner == candidate }.forEach { it.owner = current }
        return true
    }

    private fun getPlayersToScorePercent(match: Match, currentPlayerIndex: Int): Map<Player, Float> {
        val players = match.pm.players
        val scores = players.mapIndexed { i, player ->
            val achievedScore = if (i < currentPlayerIndex) player.score else player.score + player.cells.size
            player to achievedScore
        }.filter { it.first.score > 0 }
        val totalScore = scores.sumOf { it.second }.toFloat()
        return scores.associate { it.first to it.second / totalScore }
    }

}
