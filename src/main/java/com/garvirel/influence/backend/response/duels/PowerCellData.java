/*
 * Holds a cell number and an amount of power to add, both public ints.
 */
package com.garvirel.influence.backend.response.duels;

public class PowerCellData {

    public int cellNum;
    public int addPower;

    public PowerCellData(int cellNum, int addPower) {
        this.cellNum = cellNum;
        this.addPower = addPower;
    }
}
