/*
 * Plain holder of three integers for one cell: its number, damage and remaining power, all public.
 */
package com.garvirel.influence.backend.response.duels;

public class AttackCellData {

    public int cellNum;
    public int damage;
    public int powerLeft;

    public AttackCellData(int cellNum, int damage, int powerLeft) {
        this.cellNum = cellNum;
        this.damage = damage;
        this.powerLeft = powerLeft;
    }
}
