/*
 * Payload of ClientMessage.Click, identifying a cell by its string id.
 */
package com.garvirel.influence.backend.response.websockets

data class ClickParams(
    val cellId: String
)
