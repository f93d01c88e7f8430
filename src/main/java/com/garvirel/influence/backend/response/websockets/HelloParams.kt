/*
 * Payload of ClientMessage.Hello, carrying a uid and a name, both strings.
 */
package com.garvirel.influence.backend.response.websockets

data class HelloParams(
    val uid: String,
    val name: String,
)
