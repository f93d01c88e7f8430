/*
 * Keeps one TurnData on disk as JSON, tagged with the match id and turn number it belongs to. init
 * records the current match and turn, then modify loads the stored record, runs the caller's block
 * on its mutable lists and writes the record back. load throws away a stored record whose match or
 * turn differs, or that fails to read or parse, and starts from an empty one, so each new turn
 * begins clean. init must come first, because before it the current turn is -1.
 */
package com.garvirel.influence.model.match

import com.google.gson.Gson
import unnamed.Assets
import unnamed.FileStorageHelper

private const val TAG = "PersistentTurnDataImpl"

class PersistentTurnDataImpl(
    private val storageKey: String
) : PersistentTurnData {

    data class TurnDataWithTurn(
        val turnData: TurnData,
        val turnNumber: Int,
        val matchId: String
    )

    private val fileStorageHelper = FileStorageHelper()
    private val gson = Gson()
    private var currentTurn = -1
    private var matchId = ""

    private fun load(): TurnDataWithTurn {
        val saved = try {
            fileStorageHelper.readFile(".influence/tdr$storageKey", true)?.let {
                gson.fromJson(it, TurnDataWithTurn::class.java)
            }
        } catch (exception: Exception) {
            Assets.logger.debug(TAG, "can't load persistent turn data")
            null
        }

        Assets.logger.debug(TAG, "checking validity")

        return if (saved != null && saved.turnNumber == currentTurn && saved.matchId == matchId) {
            Assets.logger.debug(TAG, "turn data is valid, returning it")
            saved
        } else {
            Assets.logger.debug(TAG, "turn data is NOT valid, creating new")
            TurnDataWithTurn(
                turnData = TurnData.empty(),
                turnNumber = currentTurn,
                matchId = matchId
            )
        }
    }

    private fun save(turnDataWithTurn: TurnDataWithTurn) {
        fileStorageHelper.writeFile(".influence/tdr$storageKey", gson.toJson(turnDataWithTurn), true)
    }

    override fun init(matchId: String, currentTurn: Int) {
        Assets.logger.debug(TAG, "persistent turn data - init(matchId = $matchId, turn = $currentTurn)")

        this.currentTurn = currentTurn
        this.matchId = matchId

        // An empty block still runs load and save, so a stale record on disk is replaced at once.
        modify { }
    }

    override fun modify(block: (TurnData) -> Unit) {
        Assets.logger.debug(TAG, "persistent turn data - modify(block)")

        val currentTurn = load()

        block(currentTurn.turnData)

        save(currentTurn)
    }

    override fun turnData(): TurnData {
        Assets.logger.debug(TAG, "persistent turn data - turnData()")
        // The copy is shallow and its lists belong to a record rebuilt on each call, so edits to
        // them never reach disk.
        return load().turnData.copy()
    }
}
