/*
 * Builds a field from groups of four mirror-image cells sharing one max power. generate seeds one
 * group through addConstraint, then draws maxCellsCount/4 more empty seeds that pass hasNeighbors
 * and mirrors each. Start positions are the mirror images of one existing top-left cell, and any
 * beyond four are drawn at random.
 */
package com.garvirel.influence.util.graph;

import com.badlogic.gdx.Gdx;

public class SymmetricGraphGenerator extends GraphGenerator {
    /**
     * Must match the number of cases in addConstraint; a larger value lets some draws add nothing.
     */
    private static final int CONSTRAINTS_NUMBER = 6;
    private final static String TAG = SymmetricGraphGenerator.class.getSimpleName();

    @Override
    public void generate() {
        KEEPING_ROUTES_POSSIBILITY = 1f;
        addConstraint();
        // With maxCellsCount 40 this runs ten passes, each adding one mirrored group after the
        // constraint group.
        for (int i = 1; i < fieldModel.maxCellsCount/4+1; i++) {
            int x,y, index;
            do {
                x = rnd.nextInt(fieldModel.maxCellsX);
                // The y bound shrinks as x grows, e.g. maxCellsY 10 and x 3 allow y 0 to 5; it
                // must stay above zero for nextInt.
                y = rnd.nextInt(fieldModel.maxCellsY - x -1);
                index = getIndex(x,y);
            } while (!isEmpty(index) || !hasNeighbors(index));

            addSymmetricCells(x,y);
        }
    }

    @Override
    protected void generateStartPositions() {
        // At least four slots, because indexes 0 to 3 always take the mirrored group.
        startPositions = new int[NUMBER_OF_START_POSITIONS > 4 ? NUMBER_OF_START_POSITIONS : 4];
        int randX, randY, symX, symY;
        do {
            // Retry until a cell exists at the drawn spot in the top-left quadrant, which always
            // holds one cell of each mirrored group.
            randX = rnd.nextInt(fieldModel.maxCellsX / 2);
            randY = rnd.nextInt(fieldModel.maxCellsY / 2);
        } while (fieldModel.getCell(randX, randY) == null);

        // mirrored position; on odd mirrored rows the column shifts one to the left
        symX = fieldModel.maxCellsX - 1 - randX;
        symY = fieldModel.maxCellsY - 1 - randY;
        if (symY % 2 == 1)
            symX--;

        startPositions[0] = fieldModel.getCell(randX, randY).getNumber();
        startPositions[1] = fieldModel.getCell(symX, symY).getNumber();
        startPositions[2] = fieldModel.getCell(randX, symY).getNumber();
        startPositions[3] = fieldModel.getCell(symX, randY).getNumber();
        for (int i = 4; i < NUMBER_OF_START_POSITIONS; i++) {
            startPositions[i] = getRandomStartPosition();
        }
    }

    protected void addSymmetricCells(int x, int y) {
        // mirrored position; on odd mirrored rows the column shifts one to the left
        int symX = fieldModel.maxCellsX - 1 - x;
        int symY = fieldModel.maxCellsY - 1 - y;
        // E.g. maxCellsX 8, maxCellsY 10: (2,3) gives symY 6, even, so symX stays 5; (2,4) gives
        // symY 5, odd, so symX drops from 5 to 4.
        if (symY % 2 == 1)
            symX--;

        int maxPower = generateMaxPower();

        addCell(x, y, maxPower);
        addCell(symX, symY, maxPower);
        addCell(x, symY, maxPower);
        addCell(symX, y, maxPower);
    }

    protected void addConstraint() {
        Gdx.app.debug(TAG, "Add constraint");
        // Each case seeds one mirrored group: around the centre, the middle row's left edge, the
        // second row's middle, or a random top-left spot.
        int constraintNum = rnd.nextInt(CONSTRAINTS_NUMBER);
        Gdx.app.debug(TAG, "Symmetric Constraint - " + constraintNum);
        switch (constraintNum) {
            case 0:
                addSymmetricCells(fieldModel.maxCellsX / 2 - 1, fieldModel.maxCellsY / 2 - 1);
                break;
            case 1:
                addSymmetricCells(fieldModel.maxCellsX / 2 + 1, fieldModel.maxCellsY / 2 + 1);
                break;
            case 2:
                addSymmetricCells(0, fieldModel.maxCellsY / 2);
                break;
            case 3:
                addSymmetricCells(fieldModel.maxCellsX / 2, fieldModel.maxCellsY / 2);
                break;
            case 4:
                addSymmetricCells(fieldModel.maxCellsX / 2, 1);
                break;
            case 5:
                addSymmetricCells(rnd.nextInt(fieldModel.maxCellsX / 2), rnd.nextInt(fieldModel.maxCellsY / 2));
                break;
        }
    }
}
