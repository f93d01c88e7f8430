package com.garvirel.influence.model.player.strategy.attack;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.AttackStrategy;

import unnamed.CellList;

public class DummyAttackStrategy implements AttackStrategy {

	int index = 0;

	@Override
	public void cleanUp() {
		index = 0;
	}

	@Override
	public Cell execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		// Only the list size is compared: if this player holds as many cells as the field has,
		// there is no enemy left.
		final int size = cells.size;
		// every cell on the field is already ours, nothing left to attack
		if (size == model.cells.size) {
			return null;
		}

		// index persists between calls so the search resumes after the last pick; wrap it if the
		// list has shrunk since.
		if (index >= size) {
			index = 0;
		}
		int startingIndex = index;
		Cell cell = cells.get(index);
		// walk around the list until a cell that can attack is found or a full circle is made
		while (cell.getPower() == 1 ||
				cell.getEnemies().size == 0) {
			index++;
			if (index >= size) {
				index = 0;
			}
			if (startingIndex == index) {
				return cell;
			}
			cell = cells.get(index);
		}
		return cell;
	}

}
