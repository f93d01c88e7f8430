/*
 * One profile section; each of its four content blocks is nullable.
 */
package com.garvirel.influence.backend.response.stats

data class Section(
    val duels: Duels?,
    val stats: List<Stat>?,
    val premium: PremiumBlock?,
    val dynamicContent: DynamicViewModel?
)
