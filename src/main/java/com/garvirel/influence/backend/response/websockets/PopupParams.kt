/*
 * Payload of ServerMessage.Popup, carrying only a text string.
 */
package com.garvirel.influence.backend.response.websockets

data class PopupParams(
    val text: String
)
