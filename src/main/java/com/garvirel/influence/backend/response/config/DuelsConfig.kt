/*
 * Holds a duel switch and a localized reason; @JvmOverloads lets Java callers omit the reason.
 */
package com.garvirel.influence.backend.response.config

import com.garvirel.influence.backend.response.general.LocalizedString

data class DuelsConfig @JvmOverloads constructor(
    var duelsDisabled: Boolean,
    var duelsReason: LocalizedString = LocalizedString("", "")
)
