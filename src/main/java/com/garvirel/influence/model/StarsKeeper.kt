/*
 * Process-wide holder of the player's star count and its ceiling. Registered callbacks run when
 * the two-number update is called.
 */
package com.garvirel.influence.model

import com.garvirel.influence.backend.response.stats.Collections

object StarsKeeper {
	
	private val listeners = mutableListOf<() -> Unit>()
	
	var stars: Int = 0
		private set
	var maxStars: Int = 0
		private set
	
	private fun notifyListeners() {
		listeners.forEach { listener -> listener() }
	}
	
	val canEarnStars get() = stars < maxStars
	
	fun subscribe(onUpdated: () -> Unit) {
		listeners.add(onUpdated)
	}
	
	fun update(stars: Int, maxStars: Int) {
		this.stars = stars
		this.maxStars = maxStars
		notifyListeners()
	}
	
	/**
	 * Changes nothing when stars is null and falls back to stars as the ceiling; unlike the other
	 * update, it runs no listeners.
	 */
	fun update(collections: Collections?) {
		collections?.stars?.let { collectionStars ->
			stars = collectionStars
			maxStars = collections.maxStars ?: collectionStars
		}
	}
}
