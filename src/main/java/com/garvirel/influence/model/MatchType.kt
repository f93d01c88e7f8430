/*
 * Categories that MatchSettings derives from its match id and player types.
 */
package com.garvirel.influence.model

enum class MatchType {

	SINGLE,
	TOURNAMENT,
	WORKSHOP,
	DUELS,
	DUELS_TRAINING,
	MYSTIC_DUEL

}
