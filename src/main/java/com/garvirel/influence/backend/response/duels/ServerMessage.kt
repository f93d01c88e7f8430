/*
 * Pairs a localized title and message; both default to empty en and ru text.
 */
package com.garvirel.influence.backend.response.duels

import com.garvirel.influence.backend.response.general.LocalizedString

data class ServerMessage(
    val title: LocalizedString = LocalizedString("", ""),
    val message: LocalizedString = LocalizedString("", "")
)
