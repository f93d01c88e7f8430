package com.garvirel.influence.model.match;

import com.garvirel.influence.controller.MatchSaver;
import com.garvirel.influence.controller.logging.MatchEventsLogger;
import com.garvirel.influence.files.MatchState;
import com.garvirel.influence.model.CollectiblesHelper;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.MatchChronicle;
import com.garvirel.influence.model.MatchResult;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.MatchType;
import com.garvirel.influence.model.player.HumanPlayer;
import com.garvirel.influence.model.player.Player;
import com.garvirel.influence.model.player.PlayerManager;
import com.garvirel.influence.model.player.power.PowerCalculator;
import com.garvirel.influence.model.player.power.PowerCalculatorFactory;
import com.garvirel.influence.model.player.unite.UnionsHelper;
import com.garvirel.influence.model.player.unite.UnionsListener;
import com.garvirel.influence.util.graph.RandomGraphGenerator;
import com.garvirel.influence.util.graph.SymmetricGraphGenerator;

import java.util.HashSet;
import java.util.Set;

import unnamed.Experiments;
import unnamed.FieldController;
import unnamed.StartCellPlacer;

/**
 * Owns one game's players, field controller and saver. Each player plays an attack phase and
 * then a power phase; after a power phase the phase flips to attack and the screen passes the
 * turn on with PlayerManager.nextCurrentPlayer.
 */
public final class Match {
    /**
     * Power of a start cell, except in two-player matches (StartCellPlacer).
     */
    public static final int INITIAL_CELL_POWER = 5;

    MatchSettings settings;
    PlayerManager players;
    FieldController round;
    MatchSaver matchSaver;
    final MatchEventsLogger eventsLogger = new MatchEventsLogger();

    int turn;
    Phase phase;
    MatchChronicle state;

    boolean paused;
    boolean finishing;
    boolean won;
    public boolean interrupted;
    private int stuckCheckTurn = -1;
    private final Set<Player> lostPlayers = new HashSet<>();

    private UnionsListener unionsListener;
    private PlayerLostListener playerLostListener;

    /**
     * Restores a match at the given turn and state instead of starting from turn 0 with a fresh
     * chronicle; play resumes with the first player's attack phase.
     */
    public Match(MatchState matchState, MatchSaver matchSaver) {
        this.turn = matchState.getTurn();
        this.state = matchState.getMatchChronicle();
        this.settings = matchState.getMatchSettings();
        this.matchSaver = matchSaver;
        this.players = new PlayerManager(this);
        players.createPlayers(settings);
        FieldModel field = new FieldModel();
        // The players must exist before the field, whose cells point at their owners.
        field.reset(matchState, players);
        this.round = new FieldController(this, field);
        begin();
        eventsLogger.logMatchResumed();
    }

    /**
     * A new match on a generated field: players take their start cells, then stars and mods are
     * placed.
     */
    public Match(MatchSettings settings, FieldModel field, MatchSaver matchSaver) {
        this.settings = settings;
        this.matchSaver = matchSaver;
        state = new MatchChronicle();
        // House rule: the opponents take their slots in a new order each match.
        if (settings.getShuffle()) settings.shufflePlayers();
        players = new PlayerManager(this);
        players.createPlayers(settings);
        round = new FieldController(this, field);
        turn = 0;

        StartCellPlacer.INSTANCE.placePlayers(players.getPlayers(), field, settings, INITIAL_CELL_POWER);
        CollectiblesHelper.INSTANCE.placeCollectibles(field, settings);
        begin();
        eventsLogger.logMatchStart();
    }

    /**
     * Generates the field here, on the caller's thread.
     */
    public Match(MatchSettings settings, MatchSaver matchSaver) {
        this(settings, (settings.symmetry ? new SymmetricGraphGenerator() : new RandomGraphGenerator())
                .generateUntilValid(newField(settings)), matchSaver);
    }

    private static FieldModel newField(MatchSettings settings) {
        FieldModel field = new FieldModel();
        field.reset(settings);
        return field;
    }

    private void begin() {
        phase = Phase.ATTACK;
        paused = false;
        finishing = false;
        round.reset();
        for (Player player : players.getPlayers()) {
            player.onMatchStarted(this);
        }
        players.update();
    }

    public final void act(float delta) {
        if (!paused && !isEnded()) {
            players.current().act(delta);

            // The power phase ends only once the current player stops distributing power; the
            // screen then passes the turn to the next player, in the attack phase.
            if ((phase == Phase.POWER) && !players.current().isDistributingPower()) {
                phase = Phase.ATTACK;
                players.current().onPowerPhaseEnd();
                eventsLogger.logPowerPhaseEnd();
            }
            players.update();
        }
    }

    /**
     * Called by PlayerManager when play comes back round: a new turn starts and is saved.
     */
    public void onRoundFinished() {
        if (!isEnded()) {
            turn += 1;
            eventsLogger.logNewTurnStart(players.current().getNumber(), turn);
            if (matchSaver != null) matchSaver.autosave(this);
        }
    }

    /**
     * A human leaves the power phase through endPowerPhase, and act then switches the phase;
     * for any other player the phase flips to attack immediately.
     */
    public final void switchPhase() {
        if (phase == Phase.ATTACK) {
            players.current().finishAttack();
            round.clearSelection();
            eventsLogger.logAttackPhaseEnd();
            if (settings.getUnions()) {
                players.update();
                UnionsHelper.INSTANCE.maybeUnitePlayers(players.getPlayers(), players.current(), this, unionsListener);
                checkLostPlayers();
            }

            phase = Phase.POWER;
            players.current().updatePowerToDistribute();
        } else {
            final Player p = players.current();
            if (p instanceof HumanPlayer) {
                ((HumanPlayer) p).endPowerPhase();
            } else {
                phase = Phase.ATTACK;
            }
        }
    }

    /**
     * Tells the listener of each player left without cells, once.
     */
    public void checkLostPlayers() {
        for (Player player : players.getPlayers()) {
            if (!player.isInGame() && !lostPlayers.contains(player)) {
                lostPlayers.add(player);
                if (playerLostListener != null) playerLostListener.onPlayerLost(player);
            }
        }
    }

    /**
     * Income as the rules give it: the biggest area under duel rules, the cells' mods where they
     * are placed, otherwise a unit per cell.
     */
    public PowerCalculator getPowerCalculator() {
        if (settings.isDuelsRules()) return PowerCalculatorFactory.INSTANCE.getDuels();
        if (settings.getType() == MatchType.SINGLE && Experiments.EXP_POWER_CELLS.getEnabled()) {
            return PowerCalculatorFactory.INSTANCE.getCellMods();
        }
        return PowerCalculatorFactory.INSTANCE.getDefault();
    }

    /**
     * Marks the cells of each player's biggest area, those that bring power under duel rules.
     */
    public void updateBiggestAreaPowers() {
        for (Player player : players.getPlayers()) {
            PowerCalculatorFactory.INSTANCE.getDuels().calculate(player);
        }
    }

    /**
     * @return whether the match is in the power phase
     */
    public final boolean isInPowerPhase() {
        return phase.equals(Phase.POWER);
    }

    /**
     * @return whether the match is in the attack phase
     */
    public final boolean isInAttackPhase() {
        return phase.equals(Phase.ATTACK);
    }

    public final boolean canHumanAct() {
        return players.isHumanActing() && !paused;
    }

    /**
     * Returns whether the match is over: forced, one player left, or every human out.
     */
    public final boolean isEnded() {
        final int count = players.getNumberOfPlayerInGame();
        // Once forced, the match stays ended.
        return finishing || count <= 1 || (players.getNumberOfHumans() > 0 && !players.isHumanAlive());
    }

    public final boolean isWon() {
        return isEnded() && (finishing ? won : players.isHumanAlive());
    }

    public final boolean isLost() {
        return isEnded() && !isWon();
    }

    /**
     * Needs strictly more than 90% of cells: on a 30-cell field that is 28 or more.
     */
    public final boolean isAlmostWon() {
        return players.current() instanceof HumanPlayer && players.isHumanAlive()
            && players.getNumberOfPlayerInGame() > 1 && players.getHumanCellsCount() > (round.getModel().cells.size * 0.9);
    }

    /**
     * True once every turnsBeforeStuckCheck turns, in a human's attack phase: the screen then
     * offers to finish the match by the share of cells held.
     */
    public boolean checkStuck() {
        int turns = settings.getFieldSize().info().turnsBeforeStuckCheck;
        if (turn == 0 || turn % turns != 0 || turn == stuckCheckTurn || !canHumanAct() || !isInAttackPhase()) {
            return false;
        }
        stuckCheckTurn = turn;
        return true;
    }

    public MatchResult getResult() {
        HumanPlayer human = players.getHuman();
        FieldModel field = round.getModel();
        return new MatchResult(state, settings, turn, isWon(), field.generationTime,
                players.getHumanCellsCount(), human == null ? 0 : human.getScore(), field.cells.size,
                CollectiblesHelper.INSTANCE.collected(field));
    }

    public final FieldController getFieldController() {
        return round;
    }

    public final PlayerManager getPm() {
        return players;
    }

    public MatchSettings getSettings() {
        return settings;
    }

    public MatchSettings getMatchSettings() {
        return settings;
    }

    public MatchSaver getMatchSaver() {
        return matchSaver;
    }

    public MatchEventsLogger getEventsLogger() {
        return eventsLogger;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public final int getTurn() {
        return turn;
    }

    public final MatchChronicle getChronicle() {
        return state;
    }

    public final Phase getPhase() {
        return phase;
    }

    public UnionsListener getUnionsListener() {
        return unionsListener;
    }

    public void setUnionsListener(UnionsListener unionsListener) {
        this.unionsListener = unionsListener;
    }

    public PlayerLostListener getPlayerLostListener() {
        return playerLostListener;
    }

    public void setPlayerLostListener(PlayerLostListener playerLostListener) {
        this.playerLostListener = playerLostListener;
    }

    public final void forceWin() {
        finishing = true;
        won = true;
    }

    public final void forceLose() {
        finishing = true;
        won = false;
    }

    public enum Phase {
        ATTACK, POWER
    }

    public interface PlayerLostListener {
        void onPlayerLost(Player player);
    }
}
