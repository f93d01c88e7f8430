/*
 * Three color strings for a player preset, where selected and muted may be null.
 */
package com.garvirel.influence.model.player

data class PresetPlayerColors(val hexMain: String, val hexSelected: String?, val hexMuted: String?)
