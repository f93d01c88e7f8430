/*
 * Holds a mutable name whose default lets the class be built without arguments.
 */
package com.garvirel.influence.backend.response.config

data class UserData(
    var name: String = "",
)
