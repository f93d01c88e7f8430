/*
 * Carries a duel match id with a localized title, message and subtext, and is Java Serializable.
 */
package com.garvirel.influence.backend.response.duels

import com.garvirel.influence.backend.response.general.LocalizedString

import java.io.Serializable

data class DuelsPushData(
    val matchId: String,
    val title: LocalizedString,
    val message: LocalizedString,
    val subtext: LocalizedString,
) : Serializable
