/*
 * Positions a rectangle by x, y, width and height and can nest child BlockModels, forming a
 * recursive tree with labels, textures and tweens.
 */
package com.garvirel.influence.backend.response.stats

data class BlockModel(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val background: TextureModel?,
    val labels: List<LabelModel>?,
    val textures: List<TextureModel>?,
    val blocks: List<BlockModel>?,
    val tween: List<TweenModel>?
)
