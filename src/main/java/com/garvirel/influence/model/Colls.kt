/*
 * Keeps card collections per profile id in a single registry and tells subscribers when one card
 * changes. Call profile() first, because profileId stays unset until then and every read or update
 * uses it. Switching profiles also clears all listeners, so subscribe only after the switch.
 * update(Collections) turns list positions into integer keys. A single-card update changes that
 * stored map in place and then calls each listener with the collection and card indexes.
 */
package com.garvirel.influence.model

import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.backend.response.stats.Card
import com.garvirel.influence.backend.response.stats.Collection
import com.garvirel.influence.backend.response.stats.Collections

object Colls {

    data class CollInfo(
        val title: LocalizedString,
        val cards: MutableMap<Int, Card>
    )

    data class CollsInfo(
        val colls: Map<Int, CollInfo>,
        val timeLeft: Long?
    )

    private val registry = mutableMapOf<String, CollsInfo>()
    /**
     * Reading this before profile() has been called throws an exception.
     */
    private lateinit var profileId: String

    private val listeners = mutableListOf<(Int, Int) -> Unit>()

    fun all() = info().colls.values
    operator fun get(collIndex: Int) = info().colls[collIndex]!!
    /**
     * Throws if no collections have been stored yet for the current profile.
     */
    fun info() = registry[profileId]!!

    fun isMyProfile() = profileId == "profile_my"

    fun profile(profileId: String): Colls {
        this.profileId = profileId
        listeners.clear()
        return this
    }

    fun subscribe(onCardUpdated: (Int, Int) -> Unit) {
        listeners.add(onCardUpdated)
    }

    fun update(collections: Collections) {
        // Replaces everything stored for this profile without notifying listeners.
        registry[profileId] = collections.toInfo()
    }

    fun update(collIndex: Int, cardIndex: Int, card: Card) {
        // Throws if collIndex is absent. The cards map is mutable, so the change is visible
        // through earlier results of info().
        info().colls[collIndex]!!.cards[cardIndex] = card
        notifyListeners(collIndex, cardIndex)
    }

    private fun notifyListeners(collIndex: Int, cardIndex: Int) {
        listeners.forEach {
            it.invoke(collIndex, cardIndex)
        }
    }

    private fun Collection.toInfo(): CollInfo {
        val cardMap = mutableMapOf<Int, Card>()
        // Keys equal list positions, so the third card gets key 2.
        cards.forEachIndexed { index, card -> cardMap[index] = card }
        return CollInfo(this.title, cardMap)
    }

    private fun Collections.toInfo(): CollsInfo {
        val collMap = mutableMapOf<Int, CollInfo>()
        items.forEachIndexed { index, collection -> collMap[index] = collection.toInfo() }
        return CollsInfo(collMap, nextCardTimeLeft)
    }
}
