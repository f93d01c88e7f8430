/*
 * Describes one label: localized text and a size string are required, while position, color,
 * alignment, rotation, count range, tweens, target width, wrapping and scale adjustment are all
 * nullable.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class LabelModel(
    val text: LocalizedString,
    val x: Float?,
    val y: Float?,
    val size: String,
    val color: String?,
    val align: String?,
    val vAlign: String?,
    val rotation: Float?,
    val countFrom: Int?,
    val countTo: Int?,
    val tween: List<TweenModel>?,
    val targetWidth: Float?,
    val wrap: Boolean?,
    val adjustScale: Boolean?
)
