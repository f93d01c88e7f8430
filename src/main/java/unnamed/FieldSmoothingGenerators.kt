package unnamed

import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.util.graph.RandomGraphGenerator
import com.garvirel.influence.util.graph.SymmetricGraphGenerator

/** The two layouts smoothField picks from. */
typealias SymmetricSmoothing = SymmetricGraphGenerator
typealias AsymmetricSmoothing = RandomGraphGenerator

/**
 * Generates a valid field into map, off the caller's thread.
 */
suspend fun FieldGenerator.smooth(map: FieldModel): FieldModel = regenerateFor(map)
