package com.garvirel.influence.controller.fight;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.FightData;

import java.util.Random;

/**
 * Defines probability of winning and losing. <br>
 * Uses simulation of dice throwing: each power point rolls one dice.
 * 
 */
public class DiceCalculator extends BaseCalculator {
	private static final String TAG = DiceCalculator.class.getSimpleName();
	/**
	 * The fixed seed makes the roll sequence repeat from one run to the next.
	 */
	private static Random rnd = new Random(101010);
	
	protected FightData calculateResult(FightData fd, Cell attack, Cell defense) {
		fd.attack.damageProduced = rollNDices(fd.attack.powerBefore);
		fd.defense.damageProduced = rollNDices(fd.defense.powerBefore);
		
		fd.attack.powerAfter = fd.attack.powerBefore;
		fd.defense.powerAfter = fd.defense.powerBefore;
		
		int attackDices = countDices(fd.attack.damageProduced);
		int defenseDices = countDices(fd.defense.damageProduced);
		
		// A defender whose dice count comes out as zero is treated as having one die.
		if (defenseDices == 0) {// if someone rolled NOTHING - he will count 1 as strongest
			defenseDices++;
		}
		
		//after this move attack cell will always have power 1  
		fd.attack.powerAfter = 1;
		
		int damageDelta = fd.getDamageDelta();
		if (damageDelta > 0) {
			// On a win the captured cell gets the attacker's power minus the defender's dice
			// count. Attack 4 against 2 dice gives 2.
			fd.defense.powerAfter = fd.attack.powerBefore - defenseDices;
		}
		else {
			fd.defense.powerAfter = fd.defense.powerBefore - attackDices;
		}
		
		// Both a destroyed defender and a tie leave the defense cell at power 1.
		if (fd.defense.powerAfter <= 0 || fd.getDamageDelta() == 0) { // if destroyed or in tie - defense cell keeps power 1
			fd.defense.powerAfter = 1;
		}
		fd.fightResult = damageDelta > 0 ? FightData.RESULT_WIN : FightData.RESULT_LOSE;
		return fd;
	}
	
	public int rollNDices(int number) {
		int result = 0;
		for (int i = 0; i < number; i++) {
			result += rollDice();
		}
		return result;
	}
	
	public int rollDice() {
		return rnd.nextInt(6) + 1;
	}
	
	/**
	 * Rounds up to whole dice of six points: score 13 gives 2 full dice plus 1, so 3.
	 */
	int countDices(int score) {
		int num = score / 6;
		int modulo = score % 6;
		if (modulo != 0) {
			num++;
		}
		
		return num;
	}
	
	@Override
	public float getWinChance(Cell attack, Cell defense) {
		int attackPower = attack.getPower();
		int defensePower = defense.getPower();
		
		float result;
		if (defensePower == 0) {
			result = 1;
		}
		else {
			int winsA = 0, winsB = 0;
			// Counts pairs of totals from power up to and including six times power; ties
			// are counted for the defender.
			for (int i = attackPower; i <= attackPower * 6; i++) {
				for (int j = defensePower; j <= defensePower * 6; j++) {
					if (i > j) {
						winsA++;
					}
					else {
						winsB++;
					}
				}
			}
			
			result = winsA / (float) (winsA + winsB);
		}
		return result;
	}
	
}
