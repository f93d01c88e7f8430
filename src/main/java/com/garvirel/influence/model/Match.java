package com.garvirel.influence.model;

import java.util.List;

import com.garvirel.influence.controller.Round;
import com.garvirel.influence.controller.Shooter;
import com.garvirel.influence.model.player.HumanPlayer;
import com.garvirel.influence.model.player.Player;
import com.garvirel.influence.model.player.PlayerManager;

/**
 * Owns one game's players, round and shooter; a single instance can be reused across games through
 * reset.
 */
public final class Match {
    MatchConfig config;
    PlayerManager players;
    Round round;
    Shooter shooter;

    int turn;
    Phase phase;
    MatchState state;

    boolean paused;
    boolean finishing;

    /**
     * Restores a match at the given turn and state instead of starting from turn 0 with a fresh
     * MatchState; paused keeps its default of false.
     */
    public Match(MatchConfig config, List positions,
        MatchOptions options, int turn, MatchState state) {
        this.turn = turn;
        this.state = state;
        this.config = config;
        this.players = new PlayerManager(this);
        this.round = new Round(this, config, positions, options);
        // The round receives the state before any players are created from it.
        this.round.setState(state);
        shooter = new Shooter(this);

        players.createPlayers(config.numberOfPlayers, config.playerTypes, round);
        shooter.init();
        round.prepare();
        players.begin();
        round.start();

        phase = Phase.ATTACK;
        finishing = false;
    }

    public Match(MatchConfig config) {
        reset(config);
    }

    /**
     * Existing managers are reset in place rather than replaced, so references taken through the
     * getters stay valid across restarts.
     */
    public final void reset(MatchConfig config) {
        this.config = config;
        state = new MatchState();

        if (players == null) {
            players = new PlayerManager(this);
        } else {
            players.reset(this);
        }
        if (round == null) {
            round = new Round(this, config);
        } else {
            round.reset(this, config);
        }
        // A fresh MatchState is made on every reset, so the round must be pointed at it again.
        round.setState(state);
        if (shooter == null) {
            shooter = new Shooter(this);
        } else {
            shooter.reset(this);
        }

        turn = 0;

        players.createPlayers(config.numberOfPlayers, config.playerTypes, round);
        players.prepare();
        shooter.init();
        round.prepare();
        players.begin();
        round.start();

        phase = Phase.ATTACK;
        paused = false;
        finishing = false;
    }


    public final void update(float delta) {
        if (!paused) {
            players.getCurrent().update(delta);

            // The power phase ends only once the current player stops distributing power; control
            // then passes to the next player in the attack phase.
            if ((phase == Phase.POWER) && !players.getCurrent().isDistributingPower()) {
                phase = Phase.ATTACK;

                // a new turn starts when play comes back to the human player number 0
                final Player p = players.nextPlayer();
                if (p instanceof HumanPlayer && p.getNumber() == 0 && !isEnded()) {
                    turn += 1;
                }
            }
        }
    }

    /**
     * A human leaves the power phase through endPowerPhase, and update then switches the phase;
     * for any other player the phase flips to attack immediately.
     */
    public final void nextPhase() {
        if (phase == Phase.ATTACK) {
            players.getCurrent().finishAttack();
            // special handling for the first player on the first turn of a two-player match
            if (turn == 1 && players.getNumberOfPlayers() == 2 && players.getCurrent().getNumber() == 0) {
                players.getCurrent().handleFirstTurn();
            }

            phase = Phase.POWER;
            round.startPowerPhase();
        } else {
            final Player p = players.getCurrent();
            if (p instanceof HumanPlayer) {
                ((HumanPlayer) p).endPowerPhase();
            } else {
                phase = Phase.ATTACK;
            }
        }
    }

    /**
     * @return whether the match is in the power phase
     */
    public final boolean isPowerPhase() {
        return phase.equals(Phase.POWER);
    }

    /**
     * @return whether the match is in the attack phase
     */
    public final boolean isAttackPhase() {
        return phase.equals(Phase.ATTACK);
    }

    public final boolean canHumanAct() {
        return players.isHumanTurn() && !paused;
    }

    /**
     * Returns whether the match is over.
     */
    public final boolean isEnded() {
        final int count = players.getAliveCount();
        // Once finish has been called, the match stays ended until reset.
        return finishing || (count == 1 || !players.isHumanAlive());
    }

    public final boolean isWon() {
        return isEnded() && players.isHumanAlive();
    }

    public final boolean isLost() {
        return isEnded() && !players.isHumanAlive();
    }

    /**
     * Needs strictly more than 90% of cells: on a 30-cell field that is 28 or more.
     */
    public final boolean isAlmostWon() {
        return players.getCurrent() instanceof HumanPlayer && players.isHumanAlive()
            && players.getAliveCount() > 1 && players.getHumanCellsCount() > (round.getField().getCellsCount() * 0.9);
    }

    public final Round getRound() {
        return round;
    }

    public final PlayerManager getPlayers() {
        return players;
    }

    public final Shooter getShooter() {
        return shooter;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final int getTurn() {
        return turn;
    }

    public final MatchState getState() {
        return state;
    }

    public final MatchConfig getConfig() {
        return config;
    }

    public final Phase getPhase() {
        return phase;
    }

    public final void finish() {
        finishing = true;
    }

    public enum Phase {
        ATTACK, POWER
    }

}
