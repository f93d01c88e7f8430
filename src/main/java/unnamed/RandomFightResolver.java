/*
 * Settles an attack between two cells with a seeded random roll against a win chance taken from
 * their power difference, then writes damage, post-fight power and the result into the fight data.
 * When bias correction is on, correctOutcome keeps per-chance streaks of results that went against
 * the human side and, after a long enough streak, overturns the roll in that side's favour. The
 * streak counters belong to each resolver and persist across fights, while the Random is static
 * and shared, so the rolls depend on the order of calls across all resolvers.
 */
package unnamed;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.FightData;
import com.garvirel.influence.model.player.HumanPlayer;

import java.util.Random;

public class RandomFightResolver extends FightResolver {

    /**
     * The fixed seed repeats the same sequence of rolls for the same order of calls.
     */
    public static final Random RANDOM = new Random(101010L);

    /** Streak of outcomes against the human side at a 25% win chance. */
    public int consecutiveQuarterCount = 0;
    /** Streak of outcomes against the human side at a 50% win chance. */
    public int consecutiveHalfCount = 0;
    /** Streak of outcomes against the human side at a 75% win chance. */
    public int consecutiveThreeQuarterCount = 0;

    public final boolean correctBias;

    public RandomFightResolver(boolean correctBias) {
        this.correctBias = correctBias;
    }

    @Override
    public float getWinChance(Cell attackerCell, Cell defenderCell) {
        int attackerPower = attackerCell.getPower();
        int defenderPower = defenderCell.getPower();
        int delta = attackerPower - defenderPower;
        // The checks run in order, so an attacker with power 1 or less never wins, even against
        // power 0. For example, 3 vs 4 gives 0.25, 4 vs 4 gives 0.5, 5 vs 4 gives 0.75, 6 vs 4
        // gives 1, and 2 vs 4 gives 0.
        if (attackerPower <= 1) return 0f;
        if (defenderPower == 0) return 1f;
        if (delta < 0) {
            if (delta == -1) return 0.25f;
            return 0f;
        }
        if (delta == 0) return 0.5f;
        if (delta == 1) return 0.75f;
        return 1f;
    }

    @Override
    public FightData resolveFight(FightData fightData, Cell attackerCell, Cell defenderCell) {
        float winChance = getWinChance(attackerCell, defenderCell);

        // nextFloat lies in [0, 1), so chance 0 never hits and chance 1 always hits.
        boolean rawHit = RandomFightResolver.RANDOM.nextFloat() < winChance;
        boolean isHit = rawHit;
        // The streak counters are read and updated only when correction is on; the raw roll is
        // kept so a changed outcome can be reported.
        if (correctBias) {
            isHit = correctOutcome(
                    winChance,
                    rawHit,
                    attackerCell.getOwner() instanceof HumanPlayer
            );
        }
        int attackerPower = attackerCell.getPower();
        int defenderPower = defenderCell.getPower();
        int delta = attackerPower - defenderPower;
        log("win chance is " + winChance);
        log("and attacker " + (isHit ? "won" : "lost"));
        if (isHit != rawHit) {
            log("!! corrected by fair random !!");
        }


        // Damage starts from the pre-fight powers stored in fightData, while the bonus below is
        // chosen from the cells' current powers.
        int attackerScore = fightData.attack.powerBefore;
        int defenderScore = fightData.defense.powerBefore;

        // An attacker who wins an uphill or even fight gets bonus damage (+2 at delta -1, +1 at
        // delta 0), and a defender who holds against an attacker one point ahead gets +1. For
        // example, 3 attacking 4 and winning deals 3 + 2 = 5.
        if (isHit) {
            if (delta == -1) attackerScore += 2;
            else if (delta == 0) attackerScore += 1;
        } else {
            if (delta == 1) defenderScore += 1;
        }
        fightData.attack.damageProduced = attackerScore;
        fightData.defense.damageProduced = defenderScore;
        // attacker power
        fightData.attack.powerAfter = 1;
        // defender power
        if (fightData.defense.powerBefore == 0) {
            // An empty defender ends with the attacker's pre-fight power minus one, for example 5
            // becomes 4.
            fightData.defense.powerAfter = fightData.attack.powerBefore - 1;
        } else {
            // Otherwise the defender ends with the absolute difference, for example 3 vs 5 leaves
            // 2; equal powers give 0, which the check below raises.
            fightData.defense.powerAfter = Math.abs(fightData.attack.powerBefore - fightData.defense.powerBefore);
        }

        if (fightData.attack.powerAfter <= 0) {
            fightData.defense.powerAfter = 1;
            log("error! attack power after is " + fightData.attack.powerAfter);
        }
        // Keeps the defender at power 1 or more, for example after an attacker of power 1 takes an
        // empty cell.
        if (fightData.defense.powerAfter <= 0) {
            fightData.defense.powerAfter = 1;
            log("error! defense power after is " + fightData.attack.powerAfter);
        }

        // 1 marks an attacker win and -1 a loss.
        int fightResult = isHit ? 1 : -1;
        fightData.fightResult = fightResult;

        return fightData;
    }

    /**
     * The body is empty, so the log calls in resolveFight produce no output.
     */
    public final void log(String s) {
    }

    /**
     * After a streak of outcomes against the human side, returns the outcome
     * that favours the human side instead of the rolled one.
     *
     * @return the possibly corrected outcome
     */
    public final boolean correctOutcome(
            float winChance,
            boolean isWin,
            boolean humanWinner
    ) {
        // Rounding turns the chances 0.25, 0.5 and 0.75 into exact cases; chances 0 and 1 match no
        // case and return the roll with no counter change.
        switch (Math.round(winChance * 100)) {
            case 25: {
                if (isWin != humanWinner) consecutiveQuarterCount++;
                else consecutiveQuarterCount = 0;
                // At 25%, the third adverse result in a row is overturned on a coin flip and a
                // longer streak always is. For example, three adverse results with nextBoolean
                // false leave the count at 3, so a fourth adverse result is overturned.
                if ((consecutiveQuarterCount == 3 && RANDOM.nextBoolean())
                        || consecutiveQuarterCount > 3) {
                    consecutiveQuarterCount = 0;
                    return humanWinner; // corrected result
                }
                break;
            }
            case 50: {
                if (isWin != humanWinner) consecutiveHalfCount++;
                else consecutiveHalfCount = 0;
                // At 50%, and likewise at 75%, the threshold is two: the second adverse result in
                // a row is overturned on a coin flip and the third always is. Each coin flip also
                // advances the shared Random.
                if ((consecutiveHalfCount == 2 && RANDOM.nextBoolean())
                        || consecutiveHalfCount > 2) {
                    consecutiveHalfCount = 0;
                    return humanWinner;
                }
                break;
            }
            case 75: {
                if (isWin != humanWinner) consecutiveThreeQuarterCount++;
                else consecutiveThreeQuarterCount = 0;
                if ((consecutiveThreeQuarterCount == 2 && RANDOM.nextBoolean())
                        || consecutiveThreeQuarterCount > 2) {
                    consecutiveThreeQuarterCount = 0;
                    return humanWinner;
                }
                break;
            }
        }
        return isWin; // the rolled result
    }
}
