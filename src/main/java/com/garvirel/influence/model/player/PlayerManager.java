/*
 * Keeps the match's players in an array in turn order, with an index to whose turn it is.
 * createPlayers fills the array from PlayerFactory and resets the index to the first player.
 * nextCurrentPlayer moves the index past players no longer in game and tells the match when the
 * turn wraps round, which is how rounds end. update sums each player's cell power into its score
 * and into the total. The counting and lookup helpers scan the whole array, so they include
 * players out of the game unless they check isInGame.
 */
package com.garvirel.influence.model.player;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.match.Match;

import java.util.List;

import unnamed.FieldGenerator;

/**
 * The players of a match in turn order, and whose turn it is.
 */
public class PlayerManager {
    private final Match match;
    /**
     * Empty until createPlayers runs, so current() throws ArrayIndexOutOfBoundsException before
     * that.
     */
    private Player[] players = new Player[0];
    private int current;
    private int totalScore;

    public PlayerManager(Match match) {
        this.match = match;
    }

    public void createPlayers(MatchSettings settings) {
        List<Player> created = PlayerFactory.createPlayers(settings);
        players = created.toArray(new Player[0]);
        current = 0;
    }

    public Player[] getPlayers() {
        return players;
    }

    public Player current() {
        return players[current];
    }

    public void setCurrent(Player player) {
        // Players are matched by identity; a player not in the array leaves the index unchanged.
        for (int i = 0; i < players.length; i++) {
            if (players[i] == player) current = i;
        }
    }

    /**
     * Walks forward in a circle, skipping players out of game. With three players and player 1
     * out, nextIndex(0) passes 1 and returns 2. If the walk comes back to index, it returns index
     * even when that player is out. An empty array makes the modulo throw ArithmeticException.
     */
    private int nextIndex(int index) {
        int next = index;
        do {
            next = (next + 1) % players.length;
        } while (!players[next].isInGame() && next != index);
        return next;
    }

    /**
     * Passes the turn to the next player still in game; coming round again starts a new turn.
     */
    public Player nextCurrentPlayer() {
        int previous = current;
        current = nextIndex(current);
        // An index that did not grow means the walk passed the end of the array. With four
        // players, going from 3 to 0 finishes a round. With one player left, nextIndex returns the
        // same index, so every call finishes a round.
        if (current <= previous) {
            match.onRoundFinished();
        }
        return current();
    }

    public Player getNextPlayer() {
        return players[nextIndex(current)];
    }

    /**
     * The player offset turns after the current one, among those still in game; 0 is the current.
     */
    public Player getPlayerAfter(int offset) {
        // An offset of 0 or less returns the current player, even if it is out of game.
        int index = current;
        for (int i = 0; i < offset; i++) {
            index = nextIndex(index);
        }
        return players[index];
    }

    public boolean isHumanActing() {
        return current() instanceof HumanPlayer;
    }

    public int getNumberOfPlayers() {
        return players.length;
    }

    public int getMaxNumberOfPlayers() {
        // The limit comes from FieldGenerator, not from the array's length.
        return FieldGenerator.getPlayerCount();
    }

    public int getNumberOfPlayerInGame() {
        int count = 0;
        for (Player player : players) {
            if (player.isInGame()) count++;
        }
        return count;
    }

    public int getNumberOfHumans() {
        int count = 0;
        for (Player player : players) {
            if (player instanceof HumanPlayer) count++;
        }
        return count;
    }

    public int getNumberOfHumansInGame() {
        int count = 0;
        for (Player player : players) {
            if (player instanceof HumanPlayer && player.isInGame()) count++;
        }
        return count;
    }

    public boolean isHumanAlive() {
        return getNumberOfHumansInGame() > 0;
    }

    /**
     * The first human's player, or null in a match of AI players.
     */
    public HumanPlayer getHuman() {
        for (Player player : players) {
            if (player instanceof HumanPlayer) return (HumanPlayer) player;
        }
        return null;
    }

    public int getHumanCellsCount() {
        HumanPlayer human = getHuman();
        return human == null ? 0 : human.getCells().size;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Each score is the power on the player's cells.
     */
    public void update() {
        // Reset first so repeated calls don't add up. Players out of game are summed as well.
        totalScore = 0;
        for (Player player : players) {
            int score = 0;
            for (Cell cell : player.getCells()) {
                score += cell.getPower();
            }
            player.setScore(score);
            totalScore += score;
        }
    }
}
