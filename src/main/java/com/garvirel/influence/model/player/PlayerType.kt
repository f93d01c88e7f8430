package com.garvirel.influence.model.player

/**
 * The kind of a player slot. The names are stored in the settings, so they keep their spelling.
 * difficulty orders AI players from weakest to strongest; humans and duellists have 0.
 */
enum class PlayerType(val difficulty: Int) {
    Human(0),
    Dummy(2),
    Freak(1),
    Kamikaze(0),
    Hunter(3),
    SmarterHunter(4),
    HunterDuels(3),
    Predator(4),
    Villain(4),
    Master(5),
    DuellistLocal(0),
    DuellistRemote(0),
}
