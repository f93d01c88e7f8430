/*
 * Places stars on a single-player field and finds the ones a human now holds. placeCollectibles
 * first places cell mods, then clears old collectibles. Unless the match is crowded, it puts a
 * star on each owned cell with power. It then adds extra stars on spread-out cells, and the number
 * of extras grows with opponent difficulty.
 */
package com.garvirel.influence.model

import com.garvirel.influence.model.mods.CellModsHelper
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.PlayerType
import unnamed.log
import java.util.Stack
import kotlin.math.roundToInt

object CollectiblesHelper {

	private fun addStar(model: FieldModel, cell: Cell) {
		val starData = if (cell.owner is HumanPlayer) {
			Collectibles.YellowStar
		} else {
			Collectibles.Star
		}
		model.collectibles.add(cell, starData)
	}

	private fun addStarsGraph(model: FieldModel, settings: MatchSettings) {
		val outline = buildStarsGraph(model)
		log("Stars graph size: " + outline.size)

		val difficultyPercent = calculateDifficultyPercent(settings)
		// Example: an outline of 20 cells with a Master and a Hunter gives 20 × 0.35 = 7 stars,
		// plus 2 more in a crowded two-player match; take never places more than the outline
		// holds.
		val starsAdditional = (if (settings.crowded) settings.numberOfPlayers else 0) + (outline.size * difficultyPercent).roundToInt()

		log("Players: ${settings.players} (${settings.numberOfPlayers})")
		log("Difficulty percent: $difficultyPercent")
		log("Additional difficulty stars: $starsAdditional")

		outline.toList().shuffled().take(starsAdditional).forEach { addStar(model, it) }
	}

	/**
	 * Collects cells outside the neighbourhood of the existing stars, no two of which are neighbours
	 */
	private fun buildStarsGraph(model: FieldModel): Set<Cell> {
		val occupied = mutableSetOf<Cell>()
		val toOccupy = Stack<Cell>()
		val outline = mutableSetOf<Cell>()

		// occupied starts with every star and its neighbours, so no outline cell ends up next to
		// an existing star.
		val starCells = model.collectibles.all()
		// occupy cells around stars (and stars themselves)
		starCells.forEach {
			val starCell = model.getCell(it.cell)
			occupied.add(starCell)
			starCell.neighbors.forEach { cell ->
				occupied.add(cell)
			}
		}

		// A cell joins outline only if none of its neighbours is already there, which keeps
		// outline cells apart; its unvisited neighbours are pushed so the fill spreads out from
		// it.
		fun occupy(cell: Cell) {
			// add the cell to the outline unless one of its neighbors is already there
			if (cell.neighbors.none { it in outline }) {
				outline.add(cell)
			}
			// add unoccupied neighbors to occupy queue
			cell.neighbors
				.filterNot { occupied.contains(it) || toOccupy.contains(it) }
				.toCollection(toOccupy)
			// mark the cell as occupied
			occupied.add(cell)
		}

		// Runs a depth-first fill from each cell that is still unoccupied, so parts of the field
		// not reached by an earlier fill are covered too.
		for (i in 0 until model.cells.size) {
			// break if all cells are occupied
			if (occupied.size == model.cells.size) break

			// start from the next unoccupied cell
			if (!occupied.contains(model.cells[i])) {
				toOccupy.push(model.cells[i])
			} else {
				continue
			}

			while (toOccupy.isNotEmpty()) {
				occupy(toOccupy.pop())
			}
		}

		return outline
	}

	private fun calculateDifficultyPercent(matchSettings: MatchSettings): Float {
		// Only the first numberOfPlayers players in key order count; any type other than the four
		// listed adds nothing.
		val players = matchSettings.players
			.entries
			.sortedBy { it.key }
			.map { it.value }
			.take(matchSettings.numberOfPlayers)

		var starsAdditionalDifficulty = 0f
		players.forEach {
			log("Counting player diff for $it")
			when (it) {
				PlayerType.Master -> starsAdditionalDifficulty += 0.2f
				PlayerType.Hunter -> starsAdditionalDifficulty += 0.15f
				PlayerType.Dummy -> starsAdditionalDifficulty += 0.1f
				PlayerType.Freak -> starsAdditionalDifficulty += 0.05f
				else -> starsAdditionalDifficulty += 0.0f
			}
		}

		return starsAdditionalDifficulty
	}

	fun collected(model: FieldModel): List<Collectibles.Collectible> {
		val collected = mutableListOf<Collectibles.Collectible>()

		for (collectible in model.collectibles.all()) {
			val cell = model.getCell(collectible.cell)
			// Ownership by a human player decides this, whether or not the entry was flagged
			// collected.
			if (cell?.owner is HumanPlayer) {
				collected.add(collectible)
			}
		}

		return collected
	}

	fun placeCollectibles(model: FieldModel, matchSettings: MatchSettings) {
		CellModsHelper.placeMods(model, matchSettings)

		// Stars are only placed in single matches, and in online ones only when StarsKeeper allows
		// earning them.
		val canPlaceCollectibles = matchSettings.type == MatchType.SINGLE && (StarsKeeper.canEarnStars || !matchSettings.online)
		if (!canPlaceCollectibles) return

		val modelCollectibles = model.collectibles ?: return

		modelCollectibles.clear()
		var placed = 0

		// Crowded matches skip stars on owned cells; addStarsGraph adds one extra star per player
		// instead.
		if (!matchSettings.crowded) {
			for (i in model.cells) {
				if (i.power > 0 && i.hasOwner()) {
					placed++
					addStar(model, i)
				}
			}
		}

		addStarsGraph(model, matchSettings)

		log("Placed $placed + ${model.collectibles.all().size - placed}")
	}
}
