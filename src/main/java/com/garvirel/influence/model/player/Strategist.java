package com.garvirel.influence.model.player;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.Settings;
import com.garvirel.influence.model.player.power.PowerCalculator;
import com.garvirel.influence.model.player.strategy.AttackStrategy;
import com.garvirel.influence.model.player.strategy.EnemyStrategy;
import com.garvirel.influence.model.player.strategy.PowerStrategy;
import com.garvirel.influence.model.player.strategy.attack.DummyAttackStrategy;
import com.garvirel.influence.model.player.strategy.enemy.DummyEnemyStrategy;
import com.garvirel.influence.model.player.strategy.power.DummyPowerStrategy;

import java.util.Map;

/**
 * An AI player: its strategies pick the attacking cell, its target and where power goes. A
 * strategy may answer EMPTY, or an empty power map, while it is still thinking; it is asked
 * again on the next frame.
 */
public class Strategist extends Player {
    public static final Cell EMPTY = Cell.obtainCell(-1, -1, -1, 0, 0, null);

    private AttackStrategy attackStrategy = new DummyAttackStrategy();
    private EnemyStrategy enemyStrategy = new DummyEnemyStrategy();
    private PowerStrategy powerStrategy = new DummyPowerStrategy();

    private boolean powerPrepared;
    private float sinceMove;

    public Strategist(int number, PlayerColors colors) {
        super(number, colors);
    }

    public AttackStrategy getAttackStrategy() {
        return attackStrategy;
    }

    public void setAttackStrategy(AttackStrategy attackStrategy) {
        this.attackStrategy = attackStrategy;
    }

    public EnemyStrategy getEnemyStrategy() {
        return enemyStrategy;
    }

    public void setEnemyStrategy(EnemyStrategy enemyStrategy) {
        this.enemyStrategy = enemyStrategy;
    }

    public PowerStrategy getPowerStrategy() {
        return powerStrategy;
    }

    public void setPowerStrategy(PowerStrategy powerStrategy) {
        this.powerStrategy = powerStrategy;
    }

    /**
     * Moves wait the game speed's turn time, unless the player thinks long enough by itself.
     */
    @Override
    protected void actLogic(float delta) {
        sinceMove += delta;
        Settings settings = Settings.get();
        if (!ignoreMoveDelay() && settings != null && sinceMove < settings.gameSpeed.getTurnTime()) return;
        if (match.isInAttackPhase()) {
            attack();
        } else {
            distributePower();
        }
    }

    private void attack() {
        Cell attacker = attackStrategy.execute(cells, field.getModel(), this);
        if (attacker == EMPTY) return;
        Cell target = null;
        if (attacker != null && attacker.canAttack()) {
            enemyStrategy.prepare(attacker, match);
            target = enemyStrategy.execute(attacker.getEnemies(), field.getModel(), this);
            enemyStrategy.cleanUp();
        }
        if (target == null) {
            match.switchPhase();
        } else {
            field.attack(attacker, target);
            sinceMove = 0;
        }
    }

    /**
     * Places what the strategy answers; power the strategy can't place is given up.
     */
    private void distributePower() {
        if (!powerPrepared) {
            powerStrategy.prepare(this);
            powerPrepared = true;
        }
        Map<Cell, Integer> powerMap = powerStrategy.execute(cells, field.getModel(), this);
        // An empty answer while a cell has room is a strategy still searching (MasterPlayer's).
        if (powerMap.isEmpty() && hasPowerToDistribute() && PowerCalculator.Companion.getMaxCapacity(this) > 0) return;
        boolean placed = false;
        for (Map.Entry<Cell, Integer> entry : powerMap.entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                placed |= field.powerCell(entry.getKey());
            }
        }
        sinceMove = 0;
        if (!placed || !hasPowerToDistribute()) {
            powerStrategy.cleanUp();
            powerPrepared = false;
            powerToDistribute = 0;
        }
    }

    @Override
    public void finishAttack() {
        attackStrategy.cleanUp();
    }
}
