/*
 * Payload of ClientMessage.Answer, carrying the answer as one string.
 */
package com.garvirel.influence.backend.response.websockets

data class AnswerParams(
    val answer: String
)
