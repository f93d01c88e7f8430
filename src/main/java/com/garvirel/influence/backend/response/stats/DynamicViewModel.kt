/*
 * Position, size, colour and nested labels, textures and blocks of a view, where every field is
 * nullable.
 */
package com.garvirel.influence.backend.response.stats

data class DynamicViewModel(
    val x: Float?,
    val y: Float?,
    val width: Float?,
    val height: Float?,
    val color: String?,
    val labels: List<LabelModel>?,
    val textures: List<TextureModel>?,
    val blocks: List<BlockModel>?
)
