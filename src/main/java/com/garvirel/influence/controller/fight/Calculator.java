package com.garvirel.influence.controller.fight;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.FightData;

/**
 * Defines logic that is used as a core for playing fights. Purpose is to calculate result of the fight between two cells
 * 
 */
public interface Calculator {
	/**
	 * Fight between two cells
	 * 
	 * @param attack
	 * @param defense
	 * @return FightData object that contains all necessary data of the fight between two cells
	 */
	public FightData fight(Cell attack, Cell defense);

	/**
	 * Calculates probability to win the battle from outside
	 * 
	 * @param attack
	 * @param defense
	 * @return chance to win
	 */
	public float getWinChance(Cell attack, Cell defense);

	default float winChance(Cell attack, Cell defense) {
		return getWinChance(attack, defense);
	}

	default float calculate(Cell attack, Cell defense) {
		return getWinChance(attack, defense);
	}
}
