package com.garvirel.influence.model.player.duels;

/**
 * Marks the two sides of an online duel.
 */
public interface DuellistPlayer {
}
