/*
 * The base for one side of a match: its number, type, colours, owned cells, score and the power it
 * may still place. onMatchStarted must run before updatePowerToDistribute or any frame logic,
 * because it sets the match and field they use. Subclasses add behaviour by overriding actLogic
 * and the empty hooks, since act itself is final.
 */
package com.garvirel.influence.model.player;

import com.badlogic.gdx.graphics.Color;
import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.Match;

import java.util.Random;

import unnamed.CellList;
import unnamed.FieldController;

/**
 * A side of the match. The match calls act every frame while this player is current.
 */
public abstract class Player {
    protected final int number;
    protected PlayerType type;
    protected PlayerColors colors;
    /**
     * Kept in step by Cell.setOwner as cells change hands.
     */
    protected final CellList<Cell> cells = new CellList<>();
    protected int score;
    protected int powerToDistribute;
    /**
     * One generator per player; HumanPlayer draws random cells from it when placing power
     * automatically.
     */
    protected final Random rnd = new Random();

    protected Match match;
    protected FieldController field;

    public Player(int number, PlayerColors colors) {
        this.number = number;
        this.colors = colors;
    }

    public int getNumber() {
        return number;
    }

    public PlayerType getType() {
        return type;
    }

    public void setType(PlayerType type) {
        this.type = type;
    }

    public PlayerColors getColors() {
        return colors;
    }

    public Color getMainColor() {
        return colors.getMain();
    }

    public CellList<Cell> getCells() {
        return cells;
    }

    public void addCell(Cell cell) {
        // The identity check skips a cell that is already listed, so a repeated add never
        // duplicates it.
        if (!cells.contains(cell, true)) cells.add(cell);
    }

    public void removeCell(Cell cell) {
        cells.removeValue(cell, true);
    }

    public boolean isInGame() {
        // A player with no cells left is out of the game.
        return cells.size > 0;
    }

    /**
     * The total power on the player's cells; PlayerManager.update refreshes it.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPowerToDistribute() {
        return powerToDistribute;
    }

    public void setPowerToDistribute(int powerToDistribute) {
        this.powerToDistribute = powerToDistribute;
    }

    public boolean hasPowerToDistribute() {
        return powerToDistribute > 0;
    }

    public Random getRnd() {
        return rnd;
    }

    public void onMatchStarted(Match match) {
        this.match = match;
        this.field = match.getFieldController();
    }

    public void onMatchEnd(boolean won) {
    }

    /**
     * The income of this power phase, from the calculator the match's rules use.
     */
    public void updatePowerToDistribute() {
        // Replaces any power not yet placed rather than adding to it.
        powerToDistribute = match.getPowerCalculator().calculate(this);
    }

    public void onPowerPhaseEnd() {
    }

    public void finishAttack() {
    }

    /**
     * The match stays in this player's power phase while this holds.
     */
    public boolean isDistributingPower() {
        return hasPowerToDistribute();
    }

    public boolean ignoreMoveDelay() {
        return false;
    }

    public final void act(float delta) {
        // Because act is final, every frame goes through actLogic, which subclasses override.
        actLogic(delta);
    }

    protected void actLogic(float delta) {
    }
}
