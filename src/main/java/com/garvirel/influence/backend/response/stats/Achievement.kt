/*
 * Achievement data in which the image is the one required field; title, descriptions, text,
 * colours, mask and frame colour are nullable and default to null when left out.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Achievement(
    val image: String,
    val title: LocalizedString? = null,
    val description: LocalizedString? = null,
    val additionalDescription: LocalizedString? = null,
    val text: LocalizedString? = null,
    val textColor: String? = null,
    val mask: String? = null,
    val maskColor: String? = null,
    val frameColor: String? = null
)
