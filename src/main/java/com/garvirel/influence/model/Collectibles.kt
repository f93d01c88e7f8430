/*
 * Stores collectibles keyed by cell number, so adding one to a cell that already holds one
 * replaces it. Collecting does not delete the entry. It swaps in a copy flagged as collected.
 */
package com.garvirel.influence.model

class Collectibles {

	private val items = mutableMapOf<Int, Collectible>()

	fun add(cell: Cell, data: CollectibleData) {
		items[cell.number] = Collectible(cell, data)
	}

	fun addAll(newItems: Collection<Collectible>) {
		newItems.forEach {
			items[it.cell] = it
		}
	}

	fun all(): Collection<Collectible> {
		return items.values
	}

	fun clear() {
		items.clear()
	}

	/**
	 * Returns the entry as it was before it was flagged, or null if the cell holds nothing.
	 */
	fun collect(cell: Cell): Collectible? {
		val collectible = items[cell.number]
		collectible?.let {
			items[cell.number] = collectible.copy(collected = true)
		}
		return collectible
	}

	operator fun get(cell: Cell): Collectible? {
		return items[cell.number]
	}

	fun ids(): Collection<Int> {
		return items.keys
	}

	fun remove(cell: Cell) {
		items.remove(cell.number)
	}

	data class Collectible(val originalOwner: Int, val cell: Int, val collected: Boolean, val data: CollectibleData) {
		/**
		 * originalOwner is the owning player's number, or -1 when the cell has no owner.
		 */
		constructor(cell: Cell, data: CollectibleData) : this(cell.owner?.number ?: -1, cell.number, false, data)
	}

	open class CollectibleData(val type: String, val region: String)
	object Star : CollectibleData("WhiteStar", "gameScreen2/star_overlay")
	object YellowStar : CollectibleData("YellowStar", "gameScreen2/yellow_star_overlay")
}
