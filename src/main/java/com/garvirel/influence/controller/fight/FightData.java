/*
 * Holds the outcome of one fight: a CellData record for attacker and for defender, each with cell
 * number, power before and after, and damage produced, plus a win or lose code. Calculators fill
 * these fields, and the damage delta is what some of them compare to pick the winner.
 */
package com.garvirel.influence.controller.fight;

/**
 * Small POJO class that contains result of the fight between two cells
 * 
 */
public class FightData {
	public static final int RESULT_WIN = 1, RESULT_LOSE = -1;
	public CellData attack;
	public CellData defense;
	
	public int fightResult;
	
	public FightData(CellData attack, CellData defense, int fightResult) {
		this.attack = attack;
		this.defense = defense;
		
		this.fightResult = fightResult;
	}
	
	/**
	 * Positive means the attacker dealt more damage; for example, damage 7 against 4 gives 3, and
	 * equal damage gives 0.
	 */
	public int getDamageDelta() {
		return attack.damageProduced - defense.damageProduced;
	}
	
	public static String getFightResultString(int fightResult) {
		String result;
		switch (fightResult) {
			case RESULT_LOSE:
				result = "LOSE";
				break;
			case RESULT_WIN:
				result = "WIN";
				break;
			default:
				// Any code other than 1 or -1 is rejected here rather than shown as text.
				throw new IllegalArgumentException("Unknown fight result");
		}
		return result;
	}

	public static class CellData {
		public CellData(int cellNumber, int powerBefore, int powerAfter, int damageProduced) {
			this.cellNumber = cellNumber;
			this.powerBefore = powerBefore;
			this.powerAfter = powerAfter;
			this.damageProduced = damageProduced;
		}
		
		public int cellNumber;
		public int powerBefore;
		public int powerAfter;
		public int damageProduced;
	}
}
