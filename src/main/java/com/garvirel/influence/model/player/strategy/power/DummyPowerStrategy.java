/*
 * Spreads the inherited power budget evenly, giving each cell one addPower call per pass until
 * powerToDistribute reaches zero; the loop ends only if addPower lowers it.
 */
package com.garvirel.influence.model.player.strategy.power;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.player.Strategist;

import java.util.Map;

import unnamed.CellList;

public class DummyPowerStrategy extends BasicPowerStrategy {

	@Override
	public Map<Cell, Integer> execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		while (powerToDistribute > 0) {
			for (Cell cell : cells) {
				addPower(cell);
			}
		}
		return powerMap;
	}
}
