/*
 * Describes one animation step: type, initial and target values, timing, repeats and ease, all
 * nullable.
 */
package com.garvirel.influence.backend.response.stats

data class TweenModel(
    val type: String?,
    val initial: List<Float>?,
    val target: List<Float>?,
    val duration: Float?,
    val delay: Float?,
    val repeatCount: Int?,
    val repeatDelay: Float?,
    val repeatYoyoCount: Int?,
    val repeatYoyoDelay: Float?,
    val ease: String?
)
