/*
 * Payload of ServerMessage.Task: a text, a list of answer strings and an Int timer.
 */
package com.garvirel.influence.backend.response.websockets

data class TaskParams(
    val text: String,
    val answer: List<String>,
    val timer: Int
)
