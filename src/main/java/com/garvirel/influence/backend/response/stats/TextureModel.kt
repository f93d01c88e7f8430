/*
 * Holds one texture entry: paired name and url fields, position, size, colors, an optional action
 * and tweens.
 */
package com.garvirel.influence.backend.response.stats

/**
 * Every property is nullable, so a field absent from the response stays null.
 */
data class TextureModel(
    val name: String?,
    val nameRu: String?,
    val url: String?,
    val urlRu: String?,
    val x: Float?,
    val y: Float?,
    val width: Float?,
    val height: Float?,
    val color: String?,
    val placeholderColor: String?,
    val action: ActionModel?,
    val tween: List<TweenModel>?
)
