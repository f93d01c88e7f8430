/*
 * Choices for cell-line opacity, from alpha 1 for DEFAULT down to 0 for NONE, with localized
 * labels.
 */
package com.garvirel.influence.model

import unnamed.LocalizedStrings3

enum class CellLinesSetting(val alpha: Float) : Setting {
	DEFAULT(1f),
	SOFTER(0.75f),
	HALF(0.5f),
	QUARTER(0.25f),
	NONE(0f);

	override fun settingName(): String {
		return LocalizedStrings3.CellLinesStrings.labelFor(this)
	}
}
