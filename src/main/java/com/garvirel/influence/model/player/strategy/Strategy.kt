/*
 * Common base: each strategy must supply cleanUp to clear any state it holds.
 */
package com.garvirel.influence.model.player.strategy

interface Strategy {
    fun cleanUp()
}
