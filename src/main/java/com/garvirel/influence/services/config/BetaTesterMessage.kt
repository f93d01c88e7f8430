/*
 * Describes a switchable message with localized title, body and confirm text, identified by
 * messageId.
 */
package com.garvirel.influence.services.config

import com.garvirel.influence.backend.response.general.LocalizedString

data class BetaTesterMessage(
    val enabled: Boolean,
    val title: LocalizedString,
    val message: LocalizedString,
    val okay: LocalizedString,
    val messageId: String,
)
