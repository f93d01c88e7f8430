/*
 * Closed set of client messages, each pairing a fixed type tag with its typed params payload.
 */
package com.garvirel.influence.backend.response.websockets

sealed class ClientMessage<T>(val type: String) {
    abstract val params: T

    class Answer(override val params: AnswerParams): ClientMessage<AnswerParams>("answer") {
    }

    class Click(override val params: ClickParams): ClientMessage<ClickParams>("click") {
    }

    /**
     * Tag here is clientHello, unlike the lowercased class names used as tags by Answer and Click.
     */
    class Hello(override val params: HelloParams): ClientMessage<HelloParams>("clientHello") {
    }
}
