package com.garvirel.influence.util.graph;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.Route;
import com.garvirel.influence.model.Router;

import java.util.Set;

import kotlin.random.Random;
import unnamed.FieldGenerator;

/**
 * Base of the two layout algorithms. They run inside FieldGenerator, which builds, validates and
 * retries the field; the names they use stand for FieldGenerator's.
 */
public abstract class GraphGenerator extends FieldGenerator {
    protected static final int NUMBER_OF_START_POSITIONS = FieldGenerator.getPlayerCount();

    /**
     * Chance that a link outside the spanning tree stays.
     */
    protected static float KEEPING_ROUTES_POSSIBILITY = 1f;

    protected final Random rnd = getRandom();
    protected Grid fieldModel;
    protected int matrixSize;
    protected int[] startPositions;

    public abstract void generate();

    protected abstract void generateStartPositions();

    @Override
    public void prepareLayout() {
        fieldModel = new Grid(getFieldModel());
        matrixSize = getCellCount();
        generate();
    }

    @Override
    public void onFieldReady(FieldModel map) {
    }

    /**
     * Drops links outside the spanning tree with the chance of not keeping them.
     */
    @Override
    public void onConnectionsReady(FieldModel map, Set<Integer> connections) {
        for (Route route : map.router.routesToArrayList()) {
            int key = Router.calculateKey(route.getFrom(), route.getTo());
            if (!connections.contains(key) && rnd.nextFloat() >= KEEPING_ROUTES_POSSIBILITY) {
                map.router.remove(key);
            }
        }
        map.updateLists();
    }

    @Override
    public int[] createStartPositions() {
        generateStartPositions();
        return startPositions;
    }

    protected boolean isEmpty(int index) {
        return isCellFree(index);
    }

    protected void addCell(int x, int y) {
        placeCell(x, y);
    }

    protected void addCell(int x, int y, int maxPower) {
        setCellValue(x, y, maxPower);
    }

    protected int generateMaxPower() {
        return pickWeight();
    }

    protected int getIndex(int x, int y) {
        return toIndex(x, y);
    }

    protected int getX(int index) {
        return getColumn(index);
    }

    protected int getY(int index) {
        return getRow(index);
    }

    protected int getRandomStartPosition() {
        return randomStartPosition(startPositions);
    }

    /**
     * The field being generated, with its dimensions as the algorithms read them.
     */
    protected static final class Grid {
        public final int maxCellsCount;
        public final int maxCellsX;
        public final int maxCellsY;
        private final FieldModel model;

        Grid(FieldModel model) {
            this.model = model;
            maxCellsCount = model.getMaxCellsCount();
            maxCellsX = model.getMaxCellsX();
            maxCellsY = model.getMaxCellsY();
        }

        public Cell getCell(int x, int y) {
            return model.getCell(x, y);
        }
    }
}
