/*
 * Builds the plan one unit at a time. It first gathers the cells whose planned power is still
 * below their maximum. It then picks among them at random and plans a unit through addPower,
 * dropping a cell once it is refused. It stops when the power runs out or no cell is left, and
 * returns the shared powerMap.
 */
package com.garvirel.influence.model.player.strategy.power;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.player.Strategist;

import java.util.Map;

import unnamed.CellList;

/**
 * Each unit goes to a random cell with room.
 */
public class RandomPowerStrategy extends BasicPowerStrategy {

	@Override
	public Map<Cell, Integer> execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		CellList<Cell> open = new CellList<>(cells.size);
		for (Cell cell : cells) {
			if (getNewPower(cell) < cell.getMaxPower()) open.add(cell);
		}
		while (powerToDistribute > 0 && open.size > 0) {
			Cell cell = open.get(strateg.getRnd().nextInt(open.size));
			// A cell at power 4 of 5 takes one unit; the next pick of it is refused and removes it
			// by identity.
			if (!addPower(cell)) open.removeValue(cell, true);
		}
		return powerMap;
	}
}
