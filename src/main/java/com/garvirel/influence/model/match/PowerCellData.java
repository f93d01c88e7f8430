/*
 * Plain holder pairing a cell number with the power to add to it.
 */
package com.garvirel.influence.model.match;

public class PowerCellData {
    public int cellNumber;
    public int addPower;

    public PowerCellData(int cellNumber, int addPower) {
        this.cellNumber = cellNumber;
        this.addPower = addPower;
    }
}
