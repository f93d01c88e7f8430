/*
 * Drives the local player: actLogic runs each frame and, once the player has called endPowerPhase,
 * spreads the remaining power over random cells. powered holds the numbers of cells already given
 * power in the current automatic round. For a duellist, each fight and each unit of power placed
 * this turn is written to a PersistentTurnData initialised with the match id and turn, and
 * restoreTurn replays those moves onto the field; other human players keep the default store.
 */
package com.garvirel.influence.model.player;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.match.FightData;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.match.PersistentTurnData;
import com.garvirel.influence.model.match.PersistentTurnDataImpl;
import com.garvirel.influence.model.match.PersistentTurnDataNoop;
import com.garvirel.influence.model.match.PowerData;
import com.garvirel.influence.model.match.TurnData;
import com.garvirel.influence.model.player.duels.DuellistPlayer;
import com.garvirel.influence.model.player.power.PowerCalculator;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

/**
 * A player at this device: its moves come through FieldController. A duellist keeps the moves of
 * its turn on the device until they are sent.
 */
public class HumanPlayer extends Player {
    private static final String DUELS_TURN_KEY = "duels";

    /**
     * Set by endPowerPhase and cleared once the match leaves the power phase; while it is set,
     * actLogic places the leftover power.
     */
    protected boolean auto;
    protected final Set<Integer> powered = new HashSet<>();
    protected PersistentTurnData persistentTurnData = new PersistentTurnDataNoop();

    public HumanPlayer(int number, PlayerColors colors) {
        super(number, colors);
    }

    @Override
    public void onMatchStarted(Match match) {
        super.onMatchStarted(match);
        if (this instanceof DuellistPlayer) {
            persistentTurnData = new PersistentTurnDataImpl(DUELS_TURN_KEY);
            persistentTurnData.init(match.getSettings().matchId, match.getTurn());
        }
    }

    /**
     * In the power phase, power left after endPowerPhase is placed automatically.
     */
    @Override
    protected void actLogic(float delta) {
        if (match.isInPowerPhase()) {
            if (auto && hasPowerToDistribute()) {
                distributePowerAuto();
            }
        } else {
            // Resetting auto here makes the next power phase wait for endPowerPhase again.
            auto = false;
            clearPowered();
        }
    }

    public void addPowered(int number) {
        powered.add(number);
    }

    public boolean isPowered(Cell cell) {
        return powered.contains(cell.getNumber());
    }

    public void clearPowered() {
        powered.clear();
    }

    /**
     * One unit to each cell that has room, in random order, while power is left.
     */
    public void distributePowerAuto() {
        // The size check ends a round once every cell has been visited, even if none has room.
        // Example: cells A (full), B and C; one round marks all three but powers only B and C.
        while (hasPowerToDistribute() && powered.size() < cells.size) {
            Cell cell = cells.get(rnd.nextInt(cells.size));
            if (!isPowered(cell)) {
                if (!cell.isFull()) field.powerCell(cell);
                addPowered(cell.getNumber());
            }
        }
        // Clearing lets the next call, on a later frame while power remains, start a new round
        // over all cells.
        clearPowered();
    }

    public boolean readyToEndPowerPhase() {
        return true;
    }

    public void endPowerPhase() {
        if (readyToEndPowerPhase()) auto = true;
    }

    @Override
    public boolean isDistributingPower() {
        // && binds tighter than ||: before endPowerPhase the player is still placing power by
        // hand; afterwards only while power remains and some cell can take it.
        return !auto || hasPowerToDistribute() && PowerCalculator.Companion.getMaxCapacity(this) > 0;
    }

    public void onCellSelected(Cell cell) {
    }

    public void recordFight(FightData fightData) {
        // Each fight is appended to the stored turn as it happens, so restoreTurn can replay it.
        persistentTurnData.modify(turnData -> {
            turnData.getAttackData().add(fightData);
            return Unit.INSTANCE;
        });
    }

    public void recordPower(Cell cell) {
        persistentTurnData.modify(turnData -> {
            // Each call records one unit; restoreTurn powers the cell addPower times per entry.
            turnData.getPowerData().add(new PowerData(cell.getNumber(), 1));
            return Unit.INSTANCE;
        });
    }

    public void eraseTurnData() {
        persistentTurnData.modify(turnData -> {
            turnData.getAttackData().clear();
            turnData.getPowerData().clear();
            return Unit.INSTANCE;
        });
    }

    /**
     * Replays the moves of this turn kept on the device: the fights, then the power placed.
     */
    public void restoreTurn() {
        TurnData turnData = persistentTurnData.turnData();
        FieldModel model = field.getModel();
        // Fights are replayed before any power, in the order they were recorded.
        for (FightData fight : turnData.getAttackData()) {
            field.applyFight(model.getCell(fight.attack.cellNumber), model.getCell(fight.defense.cellNumber), fight);
        }
        if (turnData.getPowerData().isEmpty()) return;
        // Recorded power means the turn had reached the power phase, so the match is switched
        // there before the cells are powered.
        if (match.isInAttackPhase()) match.switchPhase();
        for (PowerData power : turnData.getPowerData()) {
            for (int i = 0; i < power.getAddPower(); i++) field.powerCell(model.getCell(power.getCellNumber()));
        }
    }
}
