/*
 * Fills the field with maxCellsCount cells placed at random free indexes, where every cell after
 * the first must pass hasNeighbors, then draws each start position independently with
 * getRandomStartPosition.
 */
package com.garvirel.influence.util.graph;

public class RandomGraphGenerator extends GraphGenerator {

    @Override
    public void generate() {
        KEEPING_ROUTES_POSSIBILITY = 0.8f;
        for (int i = 0; i < fieldModel.maxCellsCount; i++) {
            int index;
            do {
                index = rnd.nextInt(matrixSize);
            } while (!isEmpty(index) || (!hasNeighbors(index) && i != 0));

            addCell(getX(index), getY(index));
        }
    }

    @Override
    protected void generateStartPositions() {
        startPositions = new int[NUMBER_OF_START_POSITIONS];
        for (int i = 0; i < NUMBER_OF_START_POSITIONS; i++) {
            startPositions[i] = getRandomStartPosition();
        }
    }

}
