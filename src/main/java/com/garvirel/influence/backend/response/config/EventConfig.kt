/*
 * Carries three required event flags: registered, active and preRegister, none with defaults.
 */
package com.garvirel.influence.backend.response.config

data class EventConfig(
    val registered: Boolean,
    val active: Boolean,
    val preRegister: Boolean
)
