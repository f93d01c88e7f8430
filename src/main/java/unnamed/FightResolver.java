/*
 * Sends BaseCalculator's result step on to resolveFight, so a subclass decides the outcome of the
 * fight data that BaseCalculator starts.
 */
package unnamed;

import com.garvirel.influence.controller.fight.BaseCalculator;
import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.FightData;

/**
 * A calculator that resolves the fight data BaseCalculator starts.
 */
public abstract class FightResolver extends BaseCalculator {

    /**
     * Final, so subclasses change the outcome only through resolveFight.
     */
    @Override
    protected final FightData calculateResult(FightData fightData, Cell attack, Cell defense) {
        return resolveFight(fightData, attack, defense);
    }

    public abstract FightData resolveFight(FightData fightData, Cell attackerCell, Cell defenderCell);
}
