/*
 * Holds a match field: the cells, a number-to-cell map for fast lookup, the router that decides
 * which cells are linked, the field size and the start positions. reset(MatchState, PlayerManager)
 * rebuilds all of it from a saved state. It creates the cells with their owners and fills the
 * number map, then updateLists recomputes each cell's neighbors and registers owned cells with
 * their players. getCell tries the map first and falls back to scanning the list. The size getters
 * read size, so a reset must run before them.
 */
package com.garvirel.influence.model;

import com.garvirel.influence.files.MatchState;
import com.garvirel.influence.model.player.Player;
import com.garvirel.influence.model.player.PlayerManager;

import unnamed.CellList;
import unnamed.CellNumberMap;
import unnamed.PerfCounters;

public class FieldModel {
    public CellList<Cell> cells;
    public CellNumberMap<Cell> numberMap;
    public Router router;
    public FieldSize size;
    public int[] startPositions; // by number
    public Collectibles collectibles;

    public boolean defective; // generated field may be defective
    public long generationTime;

    /**
     * Row-major numbering with maxCellsX columns: on a NORMAL field (7 wide), x=2, y=3 gives 2 +
     * 3*7 = 23.
     */
    private int getNum(int x, int y) {
        return x + y * getMaxCellsX();
    }

    /**
     * Shares the cells, map, router and start positions with the source by reference; only
     * collectibles gets a new Collectibles instance, filled from the source's.
     */
    public void copyFrom(FieldModel fieldModel) {
        this.cells = fieldModel.cells;
        this.numberMap = fieldModel.numberMap;
        this.router = fieldModel.router;
        this.size = fieldModel.size;
        this.startPositions = fieldModel.startPositions;
        this.defective = fieldModel.defective;
        this.generationTime = fieldModel.generationTime;
        this.collectibles = new Collectibles();
        this.collectibles.addAll(fieldModel.collectibles.all());
    }

    public Cell getCell(int x, int y) {
        return getCell(getNum(x, y));
    }

    /**
     * Returns null when neither the map nor the linear scan finds the number; the counters record
     * which path served the call.
     */
    public Cell getCell(int number) {
        Cell cell = numberMap.get(number);

        if (cell != null) {
            PerfCounters.INSTANCE.incrementGetFromMap();
            return cell;
        }

        for (Cell c : cells) {
            if (c.getNumber() == number) {
                PerfCounters.INSTANCE.incrementGetCell();
                return c;
            }
        }

        PerfCounters.INSTANCE.incrementGetReturnedNull();
        return null;
    }

    public int getMaxCellsCount() {
        return size.info().cellsCount;
    }

    public int getMaxCellsX() {
        return size.info().maxCellsX;
    }

    public int getMaxCellsY() {
        return size.info().maxCellsY;
    }

    public int getMaxTotalScore() {
        int totalScore = 0;

        PerfCounters.INSTANCE.incrementForLoopsInFm();

        for (Cell cell : cells) {
            totalScore += cell.getMaxPower();
        }
        return totalScore;
    }

    /**
     * A cell is never its own neighbor: equal numbers return false before the router is asked.
     */
    private static boolean isCellsConnected(Cell cell1, Cell cell2, Router router) {
        return cell1.getNumber() != cell2.getNumber() &&
                router.routeExist(cell1.getNumber(), cell2.getNumber());
    }

    public boolean isCellsConnected(Cell cell1, Cell cell2) {
        return isCellsConnected(cell1, cell2, router);
    }

    public void reInitNumberMap() {
        numberMap.clear();
        for (Cell cell : cells) {
            numberMap.put(cell.getNumber(), cell);
        }
    }

    public void reset(MatchSettings settings) {
        this.size = settings.getFieldSize();
        this.collectibles = new Collectibles();
    }

    public void updateLists() {
        PerfCounters.INSTANCE.incrementUpdateLists();

        updateLists(cells, router);
    }

    private static void updateLists(CellList<Cell> cellList, Router router) {
        // The inner loop walks a separate snapshot of the list rather than the list the outer loop
        // is iterating.
        CellList.Snapshot<Cell> cellsSnapshot = new CellList.Snapshot<>(cellList);

        PerfCounters.INSTANCE.incrementForLoopsInFm();

        // Each cell is tested against every cell, so a pass is quadratic in the cell count; the
        // neighbor and enemy lists are cleared first so repeated calls don't pile up entries.
        for (Cell cell : cellList) {
            cell.clearEnemies();
            cell.clearNeighbors();
            PerfCounters.INSTANCE.incrementForLoopsInFm();

            for (Cell c2 : cellsSnapshot) {
                if (isCellsConnected(cell, c2, router)) {
                    cell.addNeighbor(c2);
                }
            }

            if (cell.hasOwner()) {
                cell.getOwner().addCell(cell);
            }
        }
    }

    public void reset(MatchState matchState, PlayerManager pm) {
        reset(matchState.getMatchSettings());

        this.cells = new CellList<>(matchState.getCells().size());
        for (CellState cellState : matchState.getCells()) {
            // A negative owner number means the cell is unowned; otherwise it indexes the
            // PlayerManager's player array.
            Player player = cellState.getOwnerNumber() < 0 ?
                    null : pm.getPlayers()[cellState.getOwnerNumber()];
            cells.add(Cell.obtainCell(cellState, player));
        }

        this.numberMap = new CellNumberMap<>(this.cells.capacity);
        this.router = new Router(matchState.getRoutes());
        this.startPositions = matchState.getStartPositions();
        this.generationTime = matchState.getMapGenerationTime();
        this.collectibles = new Collectibles();

        if (matchState.getCollectibles() != null) {
            this.collectibles.addAll(matchState.getCollectibles());
        }

        // The map is filled only after all cells exist, so later getCell calls can find them
        // without the linear scan.
        reInitNumberMap();

        this.updateLists();
    }
}
