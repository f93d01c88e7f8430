/*
 * Carries a single required UI flag, xmasTheme, which has no default.
 */
package com.garvirel.influence.backend.response.config

data class UiConfig(
    val xmasTheme: Boolean
)
