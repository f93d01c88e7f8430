/*
 * Decides fights from a fixed table of win chances keyed by the power difference, drawing one
 * float from a seeded generator shared by all instances. getWinChance supplies the chance,
 * calculateResult compares a draw to it, then adjusts damage so close fights reflect the drawn
 * outcome and sets both cells' remaining power.
 */
package com.garvirel.influence.controller.fight;

import com.badlogic.gdx.Gdx;
import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.FightData;

import java.util.Random;

public class FixedChancesCalculator extends BaseCalculator{
	private static Random rnd = new Random(101010);
	
	protected FightData calculateResult(FightData fd, Cell attack, Cell defense) {
		int attackPowerWithBonus = fd.attack.powerBefore;
		int defensePowerWithBonus = fd.defense.powerBefore;
		
		float winChance = getWinChance(attack, defense);
		
		// nextFloat lies in [0, 1), so a chance of 0 never wins and a chance of 1 always wins.
		boolean won = rnd.nextFloat() < winChance;
		
		int delta = attack.getPower() - defense.getPower();//Attack versus Defense
		Gdx.app.debug("FixedChancesCalculator", "win chance is " + winChance);
		Gdx.app.debug("FixedChancesCalculator", "and attacker " + (won ? "won" : "lost"));
		// Only the close cases get a damage bonus: attacker 3 against 4 winning gives damage 5 to
		// 4, and 4 against 4 winning gives 5 to 4; attacker 5 against 4 losing gives 5 to 5.
		if (won) {
			if (delta == -1) {
				attackPowerWithBonus = (int) (attackPowerWithBonus + 2);
			}
			else if (delta == 0) {
				attackPowerWithBonus = (int) (attackPowerWithBonus + 1);
			}
		}
		else if (delta == 1) {
			defensePowerWithBonus = (int) (defensePowerWithBonus + 1);
		}
		fd.attack.damageProduced = attackPowerWithBonus;
		fd.defense.damageProduced = defensePowerWithBonus;
		Gdx.app.debug("FixedChancesCalculator", "damage " + fd.attack.damageProduced + " : " + fd.defense.damageProduced);
		
		//after this move attack cell will always have power 1  
		fd.attack.powerAfter = 1;
		
		// The defender's remaining power ignores who won: 6 against 2 and 2 against 6 both leave
		// 4, and an empty defender attacked with 5 leaves 4.
		if (fd.defense.powerBefore == 0)
			fd.defense.powerAfter = fd.attack.powerBefore - 1; // defense cell was empty
		else
			fd.defense.powerAfter = Math.abs(fd.attack.powerBefore - fd.defense.powerBefore);
		
		if (fd.attack.powerAfter <= 0) {
			fd.defense.powerAfter = 1;
			Gdx.app.error("FixedChancesCalculator", "error! attack power after is " + fd.attack.powerAfter);
		}
		// An even fight such as 4 against 4 leaves 0 here, which is raised to 1 so the defending
		// cell never ends empty.
		if (fd.defense.powerAfter <= 0) {
			fd.defense.powerAfter = 1;
			Gdx.app.error("FixedChancesCalculator", "error! defense power after is " + fd.attack.powerAfter);
		}
		fd.fightResult = won ? FightData.RESULT_WIN : FightData.RESULT_LOSE;
		return fd;
	}

	@Override
	public float getWinChance(Cell attack, Cell defense) {
		float chance = 0f; //Default value
		
		int attackPower = attack.getPower();
		int defencePower = defense.getPower();
		
		int delta = attackPower - defencePower;//Attack versus Defense
		// Table: attacker power 0 or 1 gives 0, empty defender gives 1, difference -1 gives 0.25,
		// 0 gives 0.5, 1 gives 0.75, 2 or more gives 1, and -2 or less keeps the default 0; for
		// example 5 against 4 gives 0.75.
		if (attackPower <= 1) { //zero or one (error cases)
			chance = 0;
		} else if (defencePower == 0) {
			chance = 1;
		} else  if (delta < 0) {
			if (delta == -1) {
				chance = 0.25f;
			}
		} else  if (delta >= 0 ) {
			chance = delta == 0 ? 0.5f : delta == 1 ? 0.75f : 1;
		} 
		
		return chance;
	}
}
