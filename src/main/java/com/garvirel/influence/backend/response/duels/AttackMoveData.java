/*
 * Pairs two AttackCellData values, one under attack and one under defense, stored unchecked in
 * public fields.
 */
package com.garvirel.influence.backend.response.duels;

public class AttackMoveData {

    public AttackCellData attack;
    public AttackCellData defense;

    public AttackMoveData(AttackCellData attack, AttackCellData defense) {
        this.attack = attack;
        this.defense = defense;
    }
}
