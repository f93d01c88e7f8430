package com.garvirel.influence.model

/**
 * A link between two cells, as the router keeps it and a saved match stores it.
 */
data class Route(val from: Int, val to: Int)
