/*
 * Options for how tournament scores are shown. Each has a string value equal to its name and a
 * label taken from the current Texts.
 */
package com.garvirel.influence.model

import unnamed.Texts

enum class TournamentScoreViewSetting(val value: String) : Setting {

	DEFAULT("DEFAULT"),
	MATCH_ME("MATCH_ME"),
	DETAILED("DETAILED");

	override fun settingName(): String = when (this) {
		DEFAULT -> Texts.Holder.current.tournamentScoreDefault()
		MATCH_ME -> Texts.Holder.current.tournamentScoreMatchMe()
		DETAILED -> Texts.Holder.current.tournamentScoreDetailed()
	}
}
