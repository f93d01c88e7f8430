/*
 * Card data: id, images, parts, size and percent are required, while type, timeLeft and author
 * fields are nullable without defaults, so every constructor call supplies them.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Card(
    val id: Int,
    val type: CardType?,
    val imagePreview: String,
    val image: String,
    val parts: List<CardPart>,
    val timeLeft: Long?,
    val width: Int,
    val height: Int,
    val percent: Int,
    val authorName: LocalizedString?,
    val authorLink: String?
)
