/*
 * Holds a team identifier as a compile-time string constant.
 */
package com.garvirel.influence.backend.models

object Teams {
    const val SELLSWORDS = "sellswords"
}
