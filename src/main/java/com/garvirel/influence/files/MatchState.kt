/*
 * Saves a match as a file. Besides the turn, settings and chronicle it is given, it copies the
 * cell states, routes, start positions, generation time and collectibles out of the field model
 * when it is built. The field model itself is not kept, and collectibles stays null when the model
 * has none.
 */
package com.garvirel.influence.files

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.CellState
import com.garvirel.influence.model.Collectibles
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.MatchChronicle
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.Route

class MatchState(
	fileInfo: InfluenceFile.FileInfo,
	val turn: Int,
	val matchSettings: MatchSettings,
	val matchChronicle: MatchChronicle,
	fieldModel: FieldModel
) : InfluenceFile(fileInfo) {
	val cells: List<CellState> = fieldModel.cells.map { it.state }
	val routes: List<Route> = fieldModel.router.routesToArrayList()
	val startPositions: IntArray = fieldModel.startPositions
	val mapGenerationTime: Long = fieldModel.generationTime
	val collectibles: List<Collectibles.Collectible>? = fieldModel.collectibles?.all()?.toList()
}
