package unnamed;

import com.garvirel.influence.controller.fight.Calculator;
import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.MatchChronicle;
import com.garvirel.influence.model.match.FightData;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.player.HumanPlayer;
import com.garvirel.influence.model.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the moves on the field: a human's taps, the fights of every player, power placed, and
 * tells the listeners. Fights are decided by the calculator in use, RandomFightResolver unless set.
 */
public class FieldController implements MatchController.FieldCallback {

    public interface FieldListener {
        default void onAttackResolved(Cell attack, Cell defense, Calculator calculator) {
        }

        default void onAttackResult(Cell defense, FightData fightData) {
        }

        default void onDefenseResult(Cell defense, FightData fightData) {
        }

        default void onFieldUpdated() {
        }

        default void onStarsChanged() {
        }
    }

    public interface FieldActionListener {
        default void onCellClicked(Cell clicked) {
        }

        default void onClearSelection() {
        }

        default void onStarsEarned(int count) {
        }
    }

    private final Match match;
    private final FieldModel model;
    private final List<FieldListener> listeners = new ArrayList<>();
    private FieldActionListener actionListener;
    private Calculator calculator;
    private Cell selectedCell;
    private MatchController view;

    /**
     * Fair random corrects streaks against the human side, so it is on when the match has humans.
     */
    public FieldController(Match match, FieldModel model) {
        this.match = match;
        this.model = model;
        this.calculator = new RandomFightResolver(match.getSettings().getNumberOfHumans() > 0);
    }

    public FieldModel getModel() {
        return model;
    }

    public void addListener(FieldListener listener) {
        listeners.add(listener);
    }

    public void setActionListener(FieldActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The screen that shows the match answers the field's actions.
     */
    public void bindScreen(FieldActionListener screen) {
        setActionListener(screen);
    }

    /**
     * The field that shows the moves: a cell given power pulses there.
     */
    public void setView(MatchController view) {
        this.view = view;
    }

    public Calculator winChanceCalculator() {
        return calculator;
    }

    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public Cell getSelectedCell() {
        return selectedCell;
    }

    @Override
    public Iterable<Cell> getFocusCells() {
        return match.getPm().current().getCells();
    }

    /**
     * In darkness only the humans' cells and their neighbours show.
     */
    public boolean isVisibleCell(Cell cell) {
        if (!match.getSettings().darkness || cell.getOwner() instanceof HumanPlayer) return true;
        for (Cell neighbor : cell.getNeighbors()) {
            if (neighbor.getOwner() instanceof HumanPlayer) return true;
        }
        return false;
    }

    @Override
    public boolean isCellVisible(Cell cell) {
        return isVisibleCell(cell);
    }

    public void reset() {
        clearSelection();
        for (Cell cell : model.cells) {
            cell.setVisible(isVisibleCell(cell));
        }
    }

    public void clearSelection() {
        select(null);
    }

    private void select(Cell cell) {
        if (selectedCell != null) selectedCell.setSelected(false);
        selectedCell = cell;
        if (cell != null) {
            cell.setSelected(true);
            ((HumanPlayer) cell.getOwner()).onCellSelected(cell);
        } else if (actionListener != null) {
            actionListener.onClearSelection();
        }
    }

    /**
     * A human's tap: in the power phase it adds a unit to an own cell; in the attack phase it
     * selects an own cell that can attack (any other is refused), then attacks an enemy of it.
     */
    @Override
    public void onCellClicked(Cell cell) {
        if (!match.canHumanAct()) return;
        if (actionListener != null) actionListener.onCellClicked(cell);
        Player current = match.getPm().current();
        if (match.isInPowerPhase()) {
            if (cell.isOwnedBy(current)) powerByHuman(cell);
        } else if (cell.isOwnedBy(current)) {
            select(cell.canAttack() ? cell : null);
        } else if (selectedCell != null && selectedCell.getEnemies().contains(cell, true)) {
            attack(selectedCell, cell);
            clearSelection();
        }
    }

    /**
     * Holding fills an own cell in the power phase, or shows the odds against an enemy of the
     * selected cell. Returns true when the press does nothing.
     */
    @Override
    public boolean onCellLongPressed(Cell cell) {
        if (!match.canHumanAct()) return true;
        if (match.isInPowerPhase()) {
            if (!cell.isOwnedBy(match.getPm().current())) return true;
            while (powerByHuman(cell)) {
                // fills the cell
            }
            return false;
        }
        if (selectedCell == null || !selectedCell.getEnemies().contains(cell, true)) return true;
        for (FieldListener listener : listeners) {
            listener.onAttackResolved(selectedCell, cell, calculator);
        }
        return false;
    }

    private boolean powerByHuman(Cell cell) {
        boolean placed = powerCell(cell);
        if (placed) ((HumanPlayer) cell.getOwner()).recordPower(cell);
        return placed;
    }

    /**
     * Fights from a cell that can attack to one of its enemies; otherwise nothing happens and null
     * is returned.
     */
    public FightData attack(Cell attacker, Cell defender) {
        if (!attacker.canAttack() || !attacker.getEnemies().contains(defender, true)) return null;
        if (attacker.getPower() > attacker.getMaxPower()) {
            match.getChronicle().report(MatchChronicle.REASON_TOO_MUCH_POWER);
        }
        Player owner = attacker.getOwner();
        FightData fightData = calculator.fight(attacker, defender);
        applyFight(attacker, defender, fightData);
        if (owner instanceof HumanPlayer) ((HumanPlayer) owner).recordFight(fightData);
        return fightData;
    }

    /**
     * Puts a decided fight on the field: both powers, and on a win the defender's new owner.
     */
    public void applyFight(Cell attacker, Cell defender, FightData fightData) {
        Player attackerOwner = attacker.getOwner();
        Player defenderOwner = defender.getOwner();
        attacker.setPower(fightData.attack.powerAfter);
        defender.setPower(fightData.defense.powerAfter);
        if (fightData.isWin()) defender.setOwner(attackerOwner);

        MatchChronicle chronicle = match.getChronicle();
        if (attackerOwner instanceof HumanPlayer) {
            chronicle.setDamage(chronicle.getDamage() + fightData.attack.damageProduced);
            if (fightData.isWin()) chronicle.setCellsConquered(chronicle.getCellsConquered() + 1);
        }
        if (defenderOwner instanceof HumanPlayer) {
            chronicle.setDamageGet(chronicle.getDamageGet() + fightData.attack.damageProduced);
            if (fightData.isWin()) chronicle.setCellsLost(chronicle.getCellsLost() + 1);
        }
        match.getEventsLogger().logAttack(fightData);

        boolean starTaken = fightData.isWin() && model.collectibles.get(defender) != null;
        for (FieldListener listener : listeners) {
            if (attackerOwner instanceof HumanPlayer) {
                listener.onAttackResult(defender, fightData);
            } else {
                listener.onDefenseResult(defender, fightData);
            }
            if (starTaken) listener.onStarsChanged();
        }
        if (match.getSettings().isDuelsRules()) match.updateBiggestAreaPowers();
        match.checkLostPlayers();
    }

    /**
     * One unit of the owner's power onto the cell, in the power phase and below its capacity.
     */
    public boolean powerCell(Cell cell) {
        Player owner = cell.getOwner();
        if (owner == null || !match.isInPowerPhase() || !owner.hasPowerToDistribute() || cell.isFull()) {
            return false;
        }
        cell.setPower(cell.getPower() + 1);
        owner.setPowerToDistribute(owner.getPowerToDistribute() - 1);
        match.getEventsLogger().logPower(cell.getNumber(), 1);
        if (view != null) view.pulseCell(cell);
        for (FieldListener listener : listeners) {
            listener.onFieldUpdated();
        }
        return true;
    }
}
