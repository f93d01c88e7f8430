/*
 * Models one field cell: its fixed number, position and capacity, its current power and owner, and
 * display flags. Each cell keeps all its neighbours and a second list of enemies, the neighbours
 * whose owner differs. setOwner keeps three things in step: the old and new owners' cell lists,
 * this cell's enemies, and each neighbour's enemies. getState turns a cell into a CellState that
 * obtainCell(CellState, Player) reads back, with owner number -1 standing for no owner.
 */
package com.garvirel.influence.model;

import com.garvirel.influence.model.player.Player;

import unnamed.CellList;

/**
 * One hex cell of the field. Cells are compared by identity, so they serve as map keys.
 * Enemies are the neighbours not owned by this cell's owner, grey cells included; they are
 * refreshed whenever an owner changes.
 */
public class Cell {
    private static final int GREY_RGBA = 0x9a9a9aff;

    private final int number;
    private final int unitsX;
    private final int unitsY;
    private final int maxPower;
    private int power;
    private Player owner;

    /**
     * Filled through addNeighbor; enemies is always a subset of neighbors, recomputed from them by
     * refreshEnemies.
     */
    private final CellList<Cell> neighbors = new CellList<>(6);
    private final CellList<Cell> enemies = new CellList<>(6);

    private boolean bringsPower;
    private boolean visible = true;
    private boolean selected;

    private Cell(int number, int unitsX, int unitsY, int power, int maxPower, Player owner) {
        this.number = number;
        this.unitsX = unitsX;
        this.unitsY = unitsY;
        this.power = power;
        this.maxPower = maxPower;
        this.owner = owner;
    }

    /**
     * The owner's cell list is filled later, by FieldModel.updateLists.
     */
    public static Cell obtainCell(int number, int x, int y, int power, int maxPower, Player owner) {
        return new Cell(number, x, y, power, maxPower, owner);
    }

    public static Cell obtainCell(CellState state, Player owner) {
        return new Cell(state.getNumber(), state.getUnitsX(), state.getUnitsY(), state.getPower(),
                state.getMaxPower(), owner);
    }

    public int getNumber() {
        return number;
    }

    public int getUnitsX() {
        return unitsX;
    }

    public int getUnitsY() {
        return unitsY;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getMaxPower() {
        return maxPower;
    }

    /**
     * Example: power 5 of maxPower 8 leaves 3; setPower does not clamp, so power above maxPower
     * gives a negative result, which isFull still treats as full.
     */
    public int getRemainingCapacity() {
        return maxPower - power;
    }

    public boolean isFull() {
        return power >= maxPower;
    }

    /**
     * maxPower 8 is not big, 9 is.
     */
    public boolean isBig() {
        return maxPower > 8;
    }

    public Player getOwner() {
        return owner;
    }

    /**
     * Moves the cell between the owners' lists and refreshes the enemies around it.
     */
    public void setOwner(Player owner) {
        // Removing from the old owner first keeps the cell in no more than one owner's list.
        if (this.owner != null) {
            this.owner.removeCell(this);
        }
        this.owner = owner;
        if (owner != null) {
            owner.addCell(this);
        }
        // Both this cell's enemies and every neighbour's must be recomputed, since the owner
        // change affects each shared edge from both sides.
        refreshEnemies();
        for (Cell neighbor : neighbors) {
            neighbor.refreshEnemies();
        }
    }

    public boolean hasOwner() {
        return owner != null;
    }

    public boolean isOwnedBy(Player player) {
        return owner == player;
    }

    public boolean hasSameOwner(Cell cell) {
        // Two unowned cells compare equal here (null == null), so grey neighbours are not each
        // other's enemies.
        return owner == cell.owner;
    }

    public CellList<Cell> getNeighbors() {
        return neighbors;
    }

    public CellList<Cell> getEnemies() {
        return enemies;
    }

    public Iterable<Cell> getFriends() {
        // A new list on each call; when this cell is unowned, its unowned neighbours count as
        // friends.
        CellList<Cell> friends = new CellList<>(6);
        for (Cell neighbor : neighbors) {
            if (hasSameOwner(neighbor)) friends.add(neighbor);
        }
        return friends;
    }

    public boolean hasEnemies() {
        return enemies.size > 0;
    }

    public boolean canAttack() {
        // A cell needs power of at least 2 and one enemy neighbour; power 1 can never attack.
        return power > 1 && hasEnemies();
    }

    public void addNeighbor(Cell cell) {
        neighbors.add(cell);
        // Judged by the owners at linking time; later owner changes are caught by the refresh in
        // setOwner.
        if (!hasSameOwner(cell)) enemies.add(cell);
    }

    public void clearNeighbors() {
        // Leaves enemies untouched, so clearEnemies is needed as well to unlink a cell fully.
        neighbors.clear();
    }

    public void clearEnemies() {
        enemies.clear();
    }

    private void refreshEnemies() {
        enemies.clear();
        for (Cell neighbor : neighbors) {
            if (!hasSameOwner(neighbor)) enemies.add(neighbor);
        }
    }

    public boolean getBringsPower() {
        return bringsPower;
    }

    public void setBringsPower(boolean bringsPower) {
        this.bringsPower = bringsPower;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CellState getState() {
        return new CellState(unitsX, unitsY, number, power, maxPower, owner == null ? -1 : owner.getNumber());
    }

    /**
     * The owner's main colour as rgba8888, grey for a cell nobody owns.
     */
    public int resolveNewColor() {
        return owner == null ? GREY_RGBA : owner.getColors().getRgbaMain();
    }

    @Override
    public String toString() {
        // Example: cell 4 holding 3 of 8 gives "Cell 4 (3/8)".
        return "Cell " + number + " (" + power + "/" + maxPower + ")";
    }
}
