/*
 * Places and sizes a popup; its id, color and label, texture and block lists may be null.
 */
package com.garvirel.influence.backend.response.stats

data class DynamicPopupModel(
    val id: String?,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val color: String?,
    val labels: List<LabelModel>?,
    val textures: List<TextureModel>?,
    val blocks: List<BlockModel>?
)
