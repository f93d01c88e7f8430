/*
 * A stand-in for the game's server, for running and testing on this machine: what it keeps about
 * one client (by client id) from what that client has sent.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Player {

    /** One finished match as the client reported it. */
    record Result(long time, boolean win, int points, int cellsConquered, int cellsLost, int damage,
                  int stars, int playerCells, int totalCells) {
    }

    /** One finished duel, seen from this player. */
    record DuelEnd(boolean win, String opponent) {
    }

    final String clientId;
    /** The id other players see (profiles, ratings); the client id stays private. */
    final String publicId;
    String name;
    long lastSeen;

    final List<Result> results = new ArrayList<>();
    /** Every result as sent, to count a result sent again once. */
    final Set<String> sentResults = new HashSet<>();
    int stars;
    final Map<Integer, Set<Integer>> openedParts = new HashMap<>();
    final Set<Integer> goldCards = new HashSet<>();
    int activeQuest = -1;
    final Map<Integer, Integer> questProgress = new HashMap<>();
    int newsSeen;
    final Set<String> mysticDone = new HashSet<>();
    String discordId;

    double elo;
    final List<DuelEnd> duels = new ArrayList<>();

    /** Tournament id to the results of its matches, in order played. */
    final Map<Integer, List<Result>> tournaments = new HashMap<>();
    String lastMap;

    String team;
    int ipSpent;

    Player(String clientId, String publicId, StandInServer s) {
        this.clientId = clientId;
        this.publicId = publicId;
        this.elo = StandInServer.num(s.section("duels"), "startElo", 1000);
    }

    String name(StandInServer s) {
        return name != null ? name : StandInServer.str(s.data, "defaultName") + " " + publicId.substring(1);
    }

    int wins() {
        return (int) results.stream().filter(Result::win).count();
    }

    /** Rating points won since the given time. */
    int points(long since) {
        return results.stream().filter(r -> r.time() >= since).mapToInt(Result::points).sum();
    }

    boolean playedSince(long since) {
        return results.stream().anyMatch(r -> r.time() >= since);
    }
}
