package com.garvirel.influence.model.player.strategy.power;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.PowerStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Plans where the player's power goes, one unit at a time, in powerMap.
 */
public abstract class BasicPowerStrategy implements PowerStrategy {
    protected int powerToDistribute;
    protected Map<Cell, Integer> powerMap = new HashMap<>();

    @Override
    public void prepare(Strategist player) {
        powerMap.clear();
        powerToDistribute = player.getPowerToDistribute();
    }

    @Override
    public void cleanUp() {
        powerMap.clear();
    }

    /**
     * Plans one more unit for the cell, unless no power is left or the cell would overflow.
     */
    protected boolean addPower(Cell cell) {
        if (powerToDistribute <= 0 || getNewPower(cell) >= cell.getMaxPower()) return false;
        powerMap.put(cell, getNewPower(cell) - cell.getPower() + 1);
        powerToDistribute--;
        return true;
    }

    /**
     * The cell's power with the units planned for it.
     */
    protected int getNewPower(Cell cell) {
        Integer planned = powerMap.get(cell);
        return cell.getPower() + (planned == null ? 0 : planned);
    }
}
