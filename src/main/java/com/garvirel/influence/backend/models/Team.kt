/*
 * Four faction codes, which kotlinx.serialization encodes by constant name.
 */
package com.garvirel.influence.backend.models

enum class Team {
    CI, MT, DC, PS
}
