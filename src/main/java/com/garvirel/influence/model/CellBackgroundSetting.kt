/*
 * Choices for when cell backgrounds show, each with a label from LocalizedStrings3.
 */
package com.garvirel.influence.model

import unnamed.LocalizedStrings3

enum class CellBackgroundSetting : Setting {
	NEVER,
	OVERVIEW,
	ALWAYS;

	override fun settingName(): String {
		return LocalizedStrings3.CellBackgroundStrings.labelFor(this)
	}
}
