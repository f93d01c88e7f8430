/*
 * Plays the game as a computer opponent using Monte Carlo tree search over a simplified copy of
 * the match. Board rebuilds the field as a graph of GraphNode cells plus a map of MutableCell
 * owners and unit counts. It lists the legal moves for the attack and power phases and simulates
 * them, resolving attacks with dice-like randomness. A UctRunner thread repeatedly calls uctRun on
 * the shared currentBoard, growing UctNode statistics in the shared hashToNode table. Meanwhile
 * the game polls the three strategy objects, which give no move until enough time and runs have
 * passed and then take the best-scoring move through getBestMove. onMatchStarted must run before
 * any strategy call, because getBoard reuses the graph and player list of the board it builds.
 */
package com.garvirel.influence.model.player;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.mods.CellModsHelper;
import com.garvirel.influence.model.player.strategy.AttackStrategy;
import com.garvirel.influence.model.player.strategy.EnemyStrategy;
import com.garvirel.influence.model.player.strategy.PowerStrategy;
import com.garvirel.influence.model.player.strategy.power.SmartyPowerStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Assets;
import unnamed.CellList;

/**
 * Each instance owns its search tree, its simulated board and its background runner. The three
 * internal strategies are installed in the constructor, and they share nextMove, currentBoard and
 * hashToNode with the runner thread.
 */
public class MasterPlayer extends Strategist {

    /**
     * Caps one continuous stretch of background searching before the runner waits. It also caps
     * the total time a power phase may keep asking for more search.
     */
    private static final long MAX_RUN_TIME_MILLIS = 10000;

    /**
     * The search uses this positive value so that rarely tried moves get a bonus. getBestMove is
     * passed its negation, which instead penalises moves with few visits.
     */
    private static final double EXPLORATION_COEFFICIENT = 0.25;

    private static final String TAG = "MasterPlayer";

    /**
     * Shared source for attack outcomes and random rollouts.
     */
    private static final Random RANDOM = new Random();

    /**
     * Attack rolls draw a value from 0 to 3 inclusive.
     */
    private static final int MAX_RANDOM = 4;

    /**
     * Shared timing table, keyed by label and measured in nanoseconds; print writes each label's
     * average and total to the log.
     */
    private static final Timer TIMER = new Timer();

    /**
     * Maps each game player number to the byte id used on Boards. It stays null until
     * onMatchStarted fills it.
     */
    private Map<Integer, Byte> playerMapping = null;

    /**
     * Succeeds when roll + attack - defend > 1, with the roll in 0..3. For example, 3 against 3
     * needs a roll of 2 or 3, giving a 2-in-4 chance; 4 against 2 always succeeds; 2 against 4
     * never does.
     */
    public static boolean attack(byte attackUnits, byte defendCell) {
        return RANDOM.nextInt(MAX_RANDOM) + attackUnits - defendCell > 1;
    }


    /**
     * Gives the exact chance of the attack roll above, clamped to 0..1. For example, a difference
     * of 1 gives (1+2)/4 = 0.75, and -1 gives 0.25.
     */
    public static double winProbability(byte attack, byte defend) {
        return Math.min(1.0, Math.max(0.0, (attack - defend + 2) / 4.0));
    }

    /**
     * Collapses all opponents into one side: the master keeps its own number, and every other
     * non-null player maps to the number of the first opponent met in array order. A master absent
     * from the array gets no entry.
     */
    private static Map<Integer, Byte> getPlayerMapping(Player[] players, int master) {
        Map<Integer, Byte> result = new HashMap<Integer, Byte>();
        Byte enemy = null;
        for (Player player : players) {
            if (player != null) {
                if (player.getNumber() == master) {
                    result.put(master, (byte) master);
                }

                if (player.getNumber() != master) {
                    if (enemy == null) {
                        enemy = (byte) player.getNumber();
                    }

                    result.put(player.getNumber(), enemy);
                }
            }
        }
        return result;
    }

    /**
     * Returns only cells that have an owner and positive power, keyed by cell number. An absent
     * key therefore means an empty cell to every Board method. Every owner must be in
     * playerMapping, or unboxing the missing Byte throws NullPointerException.
     */
    private static Map<Integer, MutableCell> assembleState(FieldModel field,
                                                    Map<Integer, Byte> playerMapping) {
        Map<Integer, MutableCell> cells = new HashMap<Integer, MutableCell>();
        for (Cell cell : field.cells) {
            if (cell.getOwner() != null) {
                if (cell.getPower() > 0) {
                    cells.put(cell.getNumber(), new MutableCell(
                            playerMapping.get(cell.getOwner().getNumber()), (byte) cell.getPower()));
                }
            }
        }
        return cells;
    }

    /**
     * Same filter as assembleState: a cell is kept only when its unmodified power is positive. The
     * stored units then add the power change reported by CellModsHelper.
     */
    private static Map<Integer, MutableCell> assembleStateTest(FieldModel field,
                                                          Map<Integer, Byte> playerMapping) {
        Map<Integer, MutableCell> cells = new HashMap<Integer, MutableCell>();
        for (Cell cell : field.cells) {
            if (cell.getOwner() != null) {
                if (cell.getPower() > 0) {
                    int mod = CellModsHelper.INSTANCE.getPowerChange(cell);
                    cells.put(cell.getNumber(), new MutableCell(
                            playerMapping.get(cell.getOwner().getNumber()), (byte) (cell.getPower() +
                            mod)));
                }
            }
        }
        return cells;
    }

    /**
     * Builds one node per cell, with capacity taken from the cell's maximum power, then tests
     * every ordered pair of cells for a connection. This costs a number of checks quadratic in the
     * cell count.
     */
    private static Map<Integer, GraphNode> assembleGraph(FieldModel field) {
        Map<Integer, GraphNode> graph = new HashMap<Integer, GraphNode>();
        for (Cell cell : field.cells) {
            graph.put(cell.getNumber(), new GraphNode(cell.getNumber(), (byte) cell.getMaxPower()));
        }

        // Separate iterable so the inner loop does not disturb the outer iteration
        Iterable<Cell> cells = new CellList.Snapshot<Cell>(field.cells);
        for (Cell cell : field.cells) {
            GraphNode node = graph.get(cell.getNumber());
            for (Cell neighbor : cells) {
                GraphNode neighborNode = graph.get(neighbor.getNumber());
                // Each link is added to both nodes; the neighbour sets remove the duplicate that
                // the reverse pair produces.
                if (field.isCellsConnected(cell, neighbor)) {
                    node.neighbors.add(neighborNode);
                    neighborNode.neighbors.add(node);
                }
            }
        }
        return graph;
    }

    /**
     * Indexes cells by number; if two cells share a number, the later one replaces the earlier.
     */
    private static Map<Integer, Cell> toMap(CellList<Cell> cells) {
        Map<Integer, Cell> result = new HashMap<Integer, Cell>();
        for (Cell cell : cells) {
            result.put(cell.getNumber(), cell);
        }
        return result;
    }

    /**
     * Picks uniformly by walking the iterator to a random index, which is linear in the set size.
     * An empty set makes nextInt throw, so callers pass only non-empty sets.
     */
    private static <K> K getRandomElement(Random rand, Set<K> set) {
        int next = rand.nextInt(set.size());
        int i = 0;
        for (K value : set) {
            if (i == next) {
                return value;
            }
            i++;
        }
        return null;
    }

    /**
     * Scores every (source, target) pair of the node with computeVal and keeps the highest. Ties
     * go to the first pair iterated. asPlayer selects whether wins or losses are maximised, so
     * each side picks its own best move. The result is null when the node has no moves.
     */
    private static Pair<Integer, Integer> chooseMove(UctNode node, boolean asPlayer,
                                                    double explorationCoefficient) {
        double maxVal = -Double.MAX_VALUE;
        Pair<Integer, Integer> best = null;
        for (Map.Entry<Integer, Set<Integer>> entry : node.moves.entrySet()) {
            for (Integer move : entry.getValue()) {
                Pair<Integer, Integer> possible = Pair.of(entry.getKey(), move);
                double val = node.computeVal(possible, asPlayer, explorationCoefficient);
                // The best == null test makes the first pair win even when its value is NaN. NaN
                // arises when the node's own count is zero, because the log of zero enters the
                // exploration term.
                if (val > maxVal || best == null) {
                    maxVal = val;
                    best = possible;
                }
            }
        }
        return best;
    }

    /**
     * Plays uniformly random legal moves directly on the given board until no move remains or the
     * depth limit is reached. The board is changed in place, and the result is scored from
     * asPlayer's side.
     */
    private static double randomRollout(Board original, int maxDepth, int depth, byte asPlayer) {
        Board board = original;
        Map<Integer, Set<Integer>> moves = board.getMoves();
        while (!moves.isEmpty() && depth < maxDepth) {
            Integer from = getRandomElement(RANDOM, moves.keySet());
            Integer to = getRandomElement(RANDOM, moves.get(from));

            // Moves come from the board's own move map, so a rejected move means the map and the
            // rules disagree; the run is aborted with an exception.
            if (!board.doMove(from, to)) {
                throw new RuntimeException("Illegal move in rollout");
            }

            moves = board.getMoves();
            if (incrementDepth(depth, board, asPlayer)) {
                depth++;
            }
        }

        return board.result(asPlayer);
    }

    /**
     * Plays a fixed heuristic policy on the given board, changing it in place, until no moves
     * remain, the depth limit is reached or a winner exists. The final position is then scored for
     * asPlayer.
     */
    private static double expertRollout(Board original, int maxDepth, int depth, byte asPlayer) {
        Board board = original;
        Map<Integer, Set<Integer>> moves = board.getMoves();
        while (!moves.isEmpty() && depth < maxDepth && board.winner == null) {
            int from = 0;
            int to = 0;
            switch (Board.getPhase(board)) {
                // Each target gets a score, and the source/target pair with the highest score
                // overall is chosen. For an occupied target, the score comes from the unit
                // difference d = attacker - defender: d=1 scores 1.25, d=0 scores 1.5, d=-1 scores
                // 1.75, d<-1 scores 1.0, and d>=2 keeps d. For example, 4 against 1 scores 3.0,
                // and 3 against 3 scores 1.5.
                case ATTACK:
                    double max = -1000.0;
                    for (Map.Entry<Integer, Set<Integer>> entry : moves.entrySet()) {
                        MutableCell attack = board.state.get(entry.getKey());
                        double maxTO = -1000.0;
                        int bestto = 0;
                        for (Integer target : entry.getValue()) {
                            MutableCell defend = board.state.get(target);
                            double temp;
                            if (defend != null && MutableCell.getUnits(defend) != 0) {
                                temp = MutableCell.getUnits(attack) -  MutableCell.getUnits(defend);
                                if (temp == 1) {
                                    temp = 1.25;
                                } else if (temp == 0) {
                                    temp = 1.5;
                                } else if (temp == -1) {
                                    temp = 1.75;
                                } else if (temp < -1) {
                                    temp = 1.0;
                                }
                            } else {
                                // Empty or zero-unit targets score attacker units minus 1.01. For
                                // example, a 3-unit cell moving into an empty cell scores 1.99.
                                temp = MutableCell.getUnits(attack) - 1.01;
                            }
                            if (temp > maxTO) {
                                maxTO = temp;
                                bestto = target;
                            }
                        }
                        if (maxTO > max) {
                            max = maxTO;
                            from = entry.getKey();
                            to = bestto;
                        }
                    }
                    break;
                // In the power phase, move targets are unit amounts, not cell ids. With one
                // candidate cell, its first offered amount is used directly.
                case POWER:
                    if (moves.size() == 1) {
                        Map.Entry<Integer, Set<Integer>> entry = moves.entrySet().iterator().next();
                        from = entry.getKey();
                        to = entry.getValue().iterator().next();
                    } else {
                        // Picks the cell with the lowest getCellPowerPriority; the id/1000 term in
                        // that score breaks ties toward lower ids. The amount is the first in its
                        // set, in hash set order.
                        double max2 = Double.MAX_VALUE;
                        for (Integer power : moves.keySet()) {
                            double temp = Board.getCellPowerPriority(board.graph.get(power),
                                    board.state, board.getCurrentPlayer());
                            if (temp < max2) {
                                max2 = temp;
                                from = power;
                            }
                        }
                        to = moves.get(from).iterator().next();
                    }

                    break;
                default:
                    throw new RuntimeException("Unknown phase " + Board.getPhase(board));
            }

            // Unlike randomRollout, a rejected move here ends the rollout early, scoring the
            // position reached so far.
            if (!board.doMove(from, to)) {
                Assets.log.d(TAG, "Rollout error: Illegal move");
                return board.result(asPlayer);
            }

            moves = board.getMoves();

            if (incrementDepth(depth, board, asPlayer)) {
                depth++;
            }
        }

        return board.result(asPlayer);
    }

    /**
     * Depth counts alternating power phases rather than single moves. An even depth waits for
     * asPlayer to be in power; an odd depth waits for the opponent. For example, starting at 0,
     * asPlayer's first power move raises it to 1. Later power moves by asPlayer do not count, and
     * the opponent's first power move raises it to 2.
     */
    private static boolean incrementDepth(int depth, Board board, byte asPlayer) {
        if (depth % 2 == 0 && Board.getPhase(board) == Match.Phase.POWER &&
                board.getCurrentPlayer() == asPlayer) {
            return true;
        }
        if (depth % 2 == 1 && Board.getPhase(board) == Match.Phase.POWER &&
                board.getCurrentPlayer() != asPlayer) {
            return true;
        }
        return false;
    }

    /**
     * Looks up a node by board hash, then confirms it with full equality of moves and cell state.
     * Colliding boards therefore never share a node. Returns null when no stored node matches.
     */
    private static UctNode getNode(Map<Long, Set<UctNode>> hashToNode, Board board) {
        Set<UctNode> bucket = hashToNode.get(board.getHash());
        if (bucket != null) {
            for (UctNode node : bucket) {
                if (node.moves.equals(board.getMoves()) && node.state.equals(board.state)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Stores the node in the bucket for its hash, creating the bucket on first use; nodes use
     * identity equality, so the same state can only be added once if callers check getNode first,
     * as uctRun does.
     */
    private static void putNode(Map<Long, Set<UctNode>> hashToNode, UctNode node) {
        Set<UctNode> bucket = hashToNode.get(node.hash);
        if (bucket == null) {
            bucket = new HashSet<UctNode>();
            hashToNode.put(node.hash, bucket);
        }

        bucket.add(node);
    }

    /**
     * One search iteration. It descends the tree from a copy of the board, choosing moves by
     * computeVal. It creates at most one new child node, finishes with an expert rollout, and adds
     * the rollout score and one visit to every node touched.
     */
    private static void uctRun(Board original, Map<Long, Set<UctNode>> hashToNode, int maxDepth,
                               double explorationCoefficient, byte asPlayer) {
        Board board = new Board(original);
        Set<UctNode> visited = new HashSet<UctNode>();
        Pair<Integer, Integer> move;
        // A search starting in the power phase begins at depth 1, so its horizon covers the
        // opponent's next turn and asPlayer's next attack.
        int depth = Board.getPhase(board) == Match.Phase.POWER ? 1 : 0;
        // Converts the turn-based horizon into alternating power-phase counts. With horizon 1, an
        // attack-phase start gives a limit of (1+0)*2-1 = 1, which ends at asPlayer's own power
        // phase. A power-phase start gives (1+1)*2-1 = 3, which ends when asPlayer reaches power
        // again.
        maxDepth = (maxDepth + depth) * 2 - 1;
        UctNode node = getNode(hashToNode, board);
        long hash = board.getHash();
        boolean noMove = false;
        // Only nodes already visited at least once are descended through, so each iteration
        // expands a single new child before the rollout.
        while (node != null && node.count > 0 && depth < maxDepth && board.winner == null) {
            visited.add(node);
            // The player to move picks by its own view: asPlayer maximises wins, and the other
            // side maximises count minus wins.
            move = chooseMove(node, asPlayer == board.getCurrentPlayer(), explorationCoefficient);

            if (move == null) {
                noMove = true;
                break;
            }
            // doMove resolves attacks randomly, so the same move can lead to different children on
            // different iterations.
            if (!board.doMove(move.getLeft(), move.getRight())) {
                Assets.log.d(TAG, "Algorithm move selection error");
                break;
            }

            hash = board.getHash();

            // The child is shared through the transposition table whenever the same board was
            // reached by another path.
            UctNode child = getNode(hashToNode, board);
            if (child == null) {
                child = new UctNode(node, hash, board.getMoves(), board.state);
                putNode(hashToNode, child);
            }

            visited.add(child);
            // Each move maps to weighted outcomes. The weight is the probability of the observed
            // outcome times 4, rounded. When the move could have gone the other way, EMPTY holds
            // the remaining weight until that outcome is seen. For example, a failed attack with
            // p(win)=0.75 stores (1, failNode) and (3, EMPTY).
            Set<Pair<Integer, UctNode>> children = node.moveToChildNode.get(move);
            if (children == null) {
                children = new HashSet<Pair<Integer, UctNode>>();
                children.add(Pair.of((int) Math.round(board.probabilityOfLastMove * 4), child));
                if (board.probabilityOfLastMove < 1.0) {
                    children.add(Pair.of((int) Math.round((1 - board.probabilityOfLastMove) * 4), UctNode.EMPTY));
                }
                node.moveToChildNode.put(move, children);
            } else if (children.size() > 1) {

                // When a new outcome of the same move appears, it takes over EMPTY's weight. In
                // the example above, a later success would replace (3, EMPTY) with (3,
                // successNode). Once both outcomes are real, neither pair is touched again.
                Pair<Integer, UctNode> old = null;
                boolean same = false;
                for (Pair<Integer, UctNode> pair : children) {
                    if (pair.getRight() == UctNode.EMPTY) {
                        old = pair;
                    } else if (pair.getRight().hash == hash) {
                        same = true;
                    }
                }
                if (old != null && !same) {
                    children.remove(old);
                    children.add(Pair.of(old.getLeft(), child));
                }
            }

            node = child;
            if (incrementDepth(depth, board, asPlayer)) {
                depth++;
            }
        }

        // Only the starting node can be missing here, since every descent step stores its child. A
        // node is created for it so that this iteration's result is recorded.
        if (node == null) {
            node = new UctNode(null, hash, board.getMoves(), board.state);
            visited.add(node);
            putNode(hashToNode, node);
        }
        double rolloutResult;
        // No rollout is needed when the position is terminal, the horizon is used up, or no move
        // was found. In those cases the board is scored as is.
        if (!noMove && depth < maxDepth && board.winner == null) {
            TIMER.start("Expert rollout");
            rolloutResult = expertRollout(board, maxDepth, depth, asPlayer);
            TIMER.end("Expert rollout");
        } else {
            rolloutResult = board.result(asPlayer);
        }
        // visited is a set, so a node reached twice in one iteration through a transposition is
        // credited only once.
        for (UctNode visitedNode : visited) {
            visitedNode.wins += rolloutResult;
            visitedNode.count++;
        }
    }

    /**
     * Accumulates elapsed time per label between start and end calls; it is not synchronised, and
     * the runner thread and the game thread both use the shared instance.
     */
    public static class Timer {

        private final Map<String, Item> items = new HashMap<String, Item>();

        /**
         * Every printed label must have at least one completed end, since the average divides the
         * total by the count. The total in milliseconds is truncated by long division before
         * rounding.
         */
        public void print() {
            for (Map.Entry<String, Item> item : items.entrySet()) {
                Assets.log.d(TAG, "Item " + item.getKey() + " average " +
                        Item.getTotal(item.getValue()) / Item.getCount(item.getValue()) +
                        "ns count " + Item.getCount(item.getValue()) + " total " +
                        Math.round(Item.getTotal(item.getValue()) / 1000000) +
                        "ms");
            }
        }

        /**
         * Creates the label's record on first use and overwrites any earlier start time, so nested
         * starts on one label measure only the latest.
         */
        public void start(String item) {
            Item timerItem = items.get(item);
            if (timerItem == null) {
                timerItem = new Item();
                items.put(item, timerItem);
            }

            Item.setStart(timerItem, System.nanoTime());
        }

        /**
         * end must follow a start for the same label, or the lookup returns null and the update
         * fails.
         */
        public void end(String item) {
            Item timerItem = items.get(item);

            Item.setCount(timerItem, Item.getCount(timerItem) + 1);
            Item.setTotal(timerItem, Item.getTotal(timerItem) + (System.nanoTime() -
                    Item.getStart(timerItem)));
        }

        /**
         * Mutable record of the total nanoseconds, the completed count and the start time of the
         * pending measurement.
         */
        public static class Item {

            private long total = 0;

            private int count = 0;

            private long start = 0;

            private Item() {
            }

            private static long getStart(Item item) {
                return item.start;
            }

            private static int getCount(Item item) {
                return item.count;
            }

            private static long getTotal(Item item) {
                return item.total;
            }

            private static void setTotal(Item item, long total) {
                item.total = total;
            }

            private static void setCount(Item item, int count) {
                item.count = count;
            }

            private static void setStart(Item item, long start) {
                item.start = start;
            }
        }
    }

    /**
     * Instance field initialisers run before this body, so the three internal strategies already
     * exist when they are installed.
     */
    private MasterPlayer(Builder builder) {
        super(Builder.getType(builder), Builder.getColors(builder));
        this.maxRunsPerMove = Builder.getMaxRunsPerMove(builder);
        this.minRunsPerMove = Builder.getMinRunsPerMove(builder);
        this.searchTimeMillis = Builder.getSearchTimeMillis(builder);
        setAttackStrategy(internalAttackStrategy);
        setPowerStrategy(internalPowerStrategy);
        setEnemyStrategy(internalEnemyStrategy);
    }

    /**
     * Once this many background runs have been counted, the runner waits until the count is reset.
     */
    private final int maxRunsPerMove;

    /**
     * A move is not released before this many runs have been counted, whatever time has passed.
     */
    private final int minRunsPerMove;

    /**
     * The minimum time the attack strategy searches, and the ceiling on the time budget for each
     * power move.
     */
    private final int searchTimeMillis;

    /**
     * Polled by the game during the attack phase. It returns EMPTY while the search needs more
     * time or runs, then returns the source cell of the chosen attack and stores the whole move
     * for the enemy strategy.
     */
    private final AttackStrategy internalAttackStrategy = new AttackStrategy() {

        private long startTime = 0;

        @Override
        public Cell execute(CellList<Cell> cellIterable, FieldModel field, Strategist me) {
            // Read before resetState, because resetState always sets the flag to true. A false
            // value means getBestMove has changed currentBoard since the last rebuild.
            boolean exactState = runner.stateIsAccurate;
            runner.resetState(field, 1);
            // On the first call, the background thread is started and no move is given yet, so the
            // search gets its full time from this moment.
            if (!runner.run) {
                runner.runCount.set(0);
                runner.launch();
                startTime = System.currentTimeMillis();
                return EMPTY;
            }
            // A board rebuilt after a chosen move is a new position, so the run count and timer
            // start over.
            if (!exactState) {
                runner.resetRunCount();
                startTime = System.currentTimeMillis();
            }
            // Waits while either requirement is unmet: the search time has not elapsed, or fewer
            // than minRunsPerMove runs are done.
            if (System.currentTimeMillis() < startTime + searchTimeMillis ||
                    runner.runCount.get() < minRunsPerMove) {
                return EMPTY;
            } else {
                Assets.log.d(TAG,
                        "Attack execute did " + runner.runCount.get() + " runs");
                // The negated coefficient makes the final pick favour moves whose value is backed
                // by many visits.
                nextMove = runner.getBestMove(field, -EXPLORATION_COEFFICIENT);
                if (nextMove == null) {
                    return null;
                }
                Map<Integer, Cell> cells = toMap(cellIterable);
                Cell target = cells.get(nextMove.getLeft());
                return target;
            }
        }

        @Override
        public void cleanUp() {
        }
    };

    /**
     * Returns the target cell of the move chosen by the attack strategy. It therefore relies on
     * the attack strategy having just set nextMove.
     */
    private final EnemyStrategy internalEnemyStrategy = new EnemyStrategy() {

        @Override
        public Cell execute(CellList<Cell> cellIterable, FieldModel field, Strategist me) {
            // Without a chosen move, the first cell offered is returned so that the game still
            // gets an answer.
            if (nextMove == null) {
                Assets.log.d(TAG, "Null move found in enemy strategy!");
                return cellIterable.iterator().next();
            }
            // currentBoard already has the chosen attack applied with a sampled outcome. If that
            // leaves one side owning every cell, the search thread is stopped.
            if (currentBoard.winner != null) {
                runner.shutdown();
            }
            Map<Integer, Cell> cells = toMap(cellIterable);
            // Returns null when the chosen target is not among the offered cells.
            return cells.get(nextMove.getRight());
        }

        @Override
        public void cleanUp() {
        }

        @Override
        public void prepare(Cell cell, Match match) {
        }
    };

    /**
     * Polled during the power phase, once for each placement. It searches for a time that scales
     * with the number of candidate cells, and hands one (cell, amount) pair to the game at a time.
     * Any inconsistency drops the tree and defers to SmartyPowerStrategy.
     */
    private final PowerStrategy internalPowerStrategy = new PowerStrategy() {

        // Time budget per candidate cell. For example, 4 candidates give 200 ms, capped by
        // searchTimeMillis, so a search time of 0 leaves only the minimum run count.
        private static final long MILLIS_PER_MOVE = 50;

        private final PowerStrategy backupStrategy = new SmartyPowerStrategy();

        // Start of the current power phase; it is set on the first call and cleared only by
        // cleanUp. This lets MAX_RUN_TIME_MILLIS bound the whole phase across its several calls.
        private long startTime = 0;

        @Override
        public void prepare(Strategist me) {
            backupStrategy.prepare(me);
        }

        @Override
        public Map<Cell, Integer> execute(CellList<Cell> cellIterable, FieldModel field,
                                          Strategist me) {
            // As in the attack strategy, a board that getBestMove changed means a new position, so
            // the run count restarts.
            boolean exactState = runner.stateIsAccurate;
            runner.resetState(field, 1);
            if (!exactState) {
                runner.resetRunCount();
            }
            Board board = getBoard(assembleState(field, playerMapping));
            // The simulated board must agree that this player is placing units and has somewhere
            // to place them. Otherwise the search is stopped, the tree is discarded and the backup
            // strategy answers.
            if (Board.getPhase(board) != Match.Phase.POWER ||
                    board.getCurrentPlayer() != (byte) me.getNumber() ||
                    board.reinforcementUnits == 0 || board.getMoves().isEmpty()) {
                Assets.log.d(TAG, "Power error, does not appear to be in power state or no valid moves");
                runner.shutdown();
                hashToNode.clear();
                return backupStrategy.execute(cellIterable, field, me);
            }

            long calculatedTime;
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            calculatedTime = Math.min(board.getMoves().size() * MILLIS_PER_MOVE,
                    searchTimeMillis);
            long timeNow = System.currentTimeMillis();
            // A forced placement in the minimum power map is played at once. Otherwise an empty
            // map is returned, asking to be polled again, while under the phase cap and either
            // inside the time budget or short of minRunsPerMove. currentBoard was just rebuilt
            // from the same field by resetState.
            if (Board.getMinimumPowerMap(currentBoard).isEmpty() && (
                    timeNow < startTime + MAX_RUN_TIME_MILLIS &&
                    (timeNow < startTime + calculatedTime ||
                            runner.runCount.get() < minRunsPerMove))) {
                // A board in the power phase should have a live search. A stopped runner is
                // relaunched so that the polling can finish.
                if (!runner.run) {
                    Assets.log.d(TAG, "Runner stopped somehow (bug), restarting");
                    runner.launch();
                }
                return Collections.emptyMap();
            }

            Assets.log.d(TAG,
                    "Power execute did " + runner.runCount.get() + " runs");
            // getBestMove applies the chosen placement to board, so the checks below see the
            // position after it.
            Pair<Integer, Integer> move = runner.getBestMove(board, -EXPLORATION_COEFFICIENT);
            if (move == null) {
                Assets.log.d(TAG, "Power error, got back null move");
                runner.shutdown();
                hashToNode.clear();
                return backupStrategy.execute(cellIterable, field, me);
            }
            Map<Integer, Cell> cells = toMap(cellIterable);
            Cell toPower = cells.get(move.getLeft());
            if (toPower == null) {
                Assets.log.d(TAG, "Power error, chose cell to power not in list");
                runner.shutdown();
                hashToNode.clear();
                return backupStrategy.execute(cellIterable, field, me);
            }
            Map<Cell, Integer> result = new HashMap<Cell, Integer>();
            result.put(toPower, move.getRight());

            // Ends the search for this turn once the placement uses up the remaining power, or
            // once the board has moved past this player's power phase. The tree is cleared and the
            // timings are logged.
            if (me.getPowerToDistribute() <= move.getRight() ||
                    Board.getPhase(board) != Match.Phase.POWER ||
                    board.getCurrentPlayer() != (byte) me.getNumber() ||
                    board.reinforcementUnits <= 0 || board.getMoves().isEmpty()) {
                runner.shutdown();
                hashToNode.clear();
                TIMER.print();
            }
            return result;
        }

        // Clearing startTime makes the next power phase measure its time cap from its own first
        // call.
        @Override
        public void cleanUp() {
            backupStrategy.cleanUp();
            startTime = 0;
        }
    };

    /**
     * Runs search iterations on its own thread while holding its monitor. Game-thread calls set
     * pause first, so the loop waits between iterations and releases the monitor for them.
     */
    public class UctRunner implements Runnable {

        /**
         * run keeps the loop alive and tells the strategies whether a thread has been launched.
         * pause asks the loop to wait after its current iteration.
         */
        private boolean run = false;
        private boolean pause = false;

        /**
         * Horizon in turns, converted by uctRun; resetState sets it.
         */
        private int depth = 2;

        /**
         * Atomic because the game thread reads it while the runner thread increments it.
         */
        private final AtomicInteger runCount = new AtomicInteger(0);
        /**
         * Start of the current uninterrupted search stretch, reset each time the loop wakes.
         */
        private long startTime = 0;

        /**
         * True after resetState has rebuilt the board from the real field; getBestMove sets it
         * false after applying a sampled move.
         */
        private boolean stateIsAccurate = false;

        private UctRunner() {
        }

        /**
         * Each call starts a new thread, so callers check run first to avoid two loops on one
         * runner.
         */
        public void launch() {
            run = true;
            new Thread(this).start();
        }

        public void resetState(FieldModel field, int depth) {
            // Set before taking the lock so that the running loop sees it, waits, and frees the
            // monitor. Without it this call could block until the next ten-second cap.
            pause = true;
            synchronized (this) {
                currentBoard = getBoard(assembleState(field, playerMapping));
                this.depth = depth;
                pause = false;
                stateIsAccurate = true;
                notify();
            }
        }

        /**
         * Restarting the count wakes a loop that stopped at maxRunsPerMove.
         */
        public void resetRunCount() {
            pause = true;
            synchronized (this) {
                System.out.println("Master run count upon reset: " + runCount.get());
                runCount.set(0);
                pause = false;
                notify();
            }
        }

        /**
         * The monitor is held for the whole loop and released only inside wait. This is what lets
         * the game-thread methods swap the board or read the tree between iterations.
         */
        @Override
        public void run() {
            synchronized (this) {
                startTime = System.currentTimeMillis();
                while (run) {
                    // Waits when paused, when the run cap is reached, or after ten seconds without
                    // a pause. Every wake starts a new stretch and rechecks the conditions.
                    if (pause || runCount.get() >= maxRunsPerMove ||
                            (System.currentTimeMillis() > startTime + MAX_RUN_TIME_MILLIS)) {
                        try {
                            this.wait();
                            startTime = System.currentTimeMillis();
                            continue;
                        } catch (InterruptedException e) {
                            this.run = false;
                        }
                    }
                    runCount.incrementAndGet();
                    // Searches for the player's own number as asPlayer; master keeps its own
                    // number in playerMapping, so it matches the board ids.
                    uctRun(currentBoard, hashToNode, depth,
                            EXPLORATION_COEFFICIENT, (byte) number);
                }
            }
        }

        /**
         * Clearing pause and notifying all waiters lets a waiting loop wake, see run is false and
         * exit. A loop in mid-iteration finishes that iteration first.
         */
        public void shutdown() {
            this.run = false;
            this.pause = false;
            synchronized (this) {
                this.notifyAll();
            }
        }

        /**
         * Runs iterations synchronously on the caller's thread, without the monitor or the pause
         * handshake.
         */
        public void doXRuns(int num, int depth) {
            for (int i = 0; i < num; i++) {
                uctRun(currentBoard, hashToNode, depth, EXPLORATION_COEFFICIENT, (byte) number);
            }
        }

        /**
         * The clock is checked only after every 50 iterations, so it can overrun the requested
         * time by up to one batch.
         */
        public void runForXTime(long time, int depth) {
            long start = System.currentTimeMillis();
            while (System.currentTimeMillis() < start + time) {
                for (int i = 0; i < 50; i++) {
                    uctRun(currentBoard, hashToNode, depth, EXPLORATION_COEFFICIENT, (byte) number);
                }
            }
        }

        /**
         * Builds a board for the field's current position, then picks and applies a move on it.
         */
        public Pair<Integer, Integer> getBestMove(FieldModel field, double explorationCoefficient) {
            return getBestMove(getBoard(assembleState(field, playerMapping)),
                    explorationCoefficient);
        }

        /**
         * Picks the move for the board's position, applies it to that board (changing it), and
         * makes it the new currentBoard.
         */
        public Pair<Integer, Integer> getBestMove(Board board, double explorationCoefficient) {
            // Pausing first lets the background loop finish its iteration and free the monitor, so
            // the tree is not changing while it is read.
            this.pause = true;
            Pair<Integer, Integer> result;
            synchronized (this) {
                UctNode currentNode = getNode(hashToNode, board);
                // An unsearched position falls back to its first listed move, in hash map order.
                // The result is null only when the board has no moves.
                if (currentNode == null) {
                    Assets.log.d(TAG, "Current node is null");
                    result = null;
                    if (!Board.getMoveMap(board).isEmpty()) {
                        Map.Entry<Integer, Set<Integer>> entry =
                                Board.getMoveMap(board).entrySet().iterator().next();
                        result = new Pair<Integer, Integer>(entry.getKey(),
                                entry.getValue().iterator().next());
                    }

                } else {
                    Assets.log.d(TAG, "Current node has count " + currentNode.count + " hash " +
                            currentNode.hash);
                    // The negative coefficient passed here makes unexplored moves score about
                    // -0.25 times the largest double, so they are chosen only if nothing has been
                    // tried.
                    result = chooseMove(currentNode, true, explorationCoefficient);
                    if (!currentNode.moveToChildNode.containsKey(result)) {
                        Assets.log.d(TAG, "Chose a child node we haven't explored");
                    } else {

                        for (Pair<Integer, UctNode> pair : currentNode.moveToChildNode.get(result)) {
                            Assets.log.d(TAG, "Child node has count " + pair.getRight().count + " hash " +
                                    pair.getRight().hash);
                        }
                    }
                }

                // Applying the move samples an attack outcome. The search then continues from that
                // guess until the next resetState replaces it with the real field.
                if (result != null) {
                    board.doMove(result.getLeft(), result.getRight());
                    currentBoard = board;
                    this.stateIsAccurate = false;
                }
                this.pause = false;
                notify();
            }
            return result;
        }
    }

    /**
     * Single runner per player; its loop and the strategies share the fields below.
     */
    private final UctRunner runner = new UctRunner();

    /**
     * Last simulated position searched. It is built in onMatchStarted and then replaced by
     * resetState and getBestMove.
     */
    private Board currentBoard;

    /**
     * Written by the attack strategy and read by the enemy strategy for the same attack.
     */
    private Pair<Integer, Integer> nextMove = null;

    /**
     * Transposition table from board hash to nodes, shared by every search iteration. It is
     * cleared when the power strategy gives up or finishes its turn.
     */
    private final Map<Long, Set<UctNode>> hashToNode = new HashMap<Long, Set<UctNode>>();

    /**
     * Wraps fresh cell state in a Board with the match's current player, phase and power to
     * distribute. The previous lastMove is kept only when the phase and player are unchanged, so
     * within one turn the attack continuation and the power ordering rules still apply.
     */
    private Board getBoard(Map<Integer, MutableCell> cells) {
        return new Board(currentBoard.graph, cells,
                currentBoard.players,
                (byte) match.getPm().current().getNumber(),
                match.getPhase(), match.getPm().current().getPowerToDistribute(),
                match.getPhase() == Board.getPhase(currentBoard) &&
                        (byte) match.getPm().current().getNumber() ==
                                currentBoard.getCurrentPlayer() ?
                        currentBoard.lastMove : null);
    }

    /**
     * Works out how many units each of the current player's cells would need to match what any
     * opponent could bring against it. It returns those forced amounts, trimmed to fit the
     * reinforcements, together with an optional extra of up to 3 units per threatened cell.
     */
    private static Pair<Map<Integer, Integer>, Map<Integer, Integer>> getMinimumMaximumPowerMap(
                                                                    Map<Integer, GraphNode> graph,
                                                                    Map<Integer, MutableCell> state,
                                                                    Map<Byte, Set<Integer>>
                                                                            playerToOwnedNodes,
                                                                    List<Byte> players,
                                                                    byte currentPlayer,
                                                                    int reinforcementUnits) {
        Map<Integer, Integer> minimumPower = new TreeMap<Integer, Integer>();
        Map<Integer, Integer> plusTwoPower = new TreeMap<Integer, Integer>();
        Map<Integer, Integer> units = new TreeMap<Integer, Integer>();
        int totalUnits = 0;
        // A cell threatened by several opponents keeps the largest requirement. totalUnits tracks
        // the sum of the kept values.
        for (Byte otherPlayer : players) {
            if (otherPlayer == currentPlayer) {
                continue;
            }
            Map<Integer, Integer> powerOptions = searchAttackOptions(graph, state,
                    playerToOwnedNodes.get(otherPlayer), otherPlayer, currentPlayer);
            for (Map.Entry<Integer, Integer> entry : powerOptions.entrySet()) {
                Integer currentMinimum = minimumPower.get(entry.getKey());
                if (currentMinimum == null || entry.getValue() > currentMinimum) {
                    totalUnits += entry.getValue() - (currentMinimum == null ? 0 : currentMinimum);
                    minimumPower.put(entry.getKey(), entry.getValue());
                    // units counts how many cells need each amount; trimming below walks this
                    // histogram from the smallest amount up.
                    Integer unitsCount = units.get(entry.getValue());
                    units.put(entry.getValue(), unitsCount == null ? 1 : unitsCount + 1);

                    GraphNode node = graph.get(entry.getKey());
                    MutableCell cell = state.get(entry.getKey());
                    // Extra units fit within capacity after the forced amount. For example,
                    // capacity 8 with 2 units and 2 required gives min(3, 4) = 3.
                    int maxPlusTwo = Math.min(3,
                            node.capacity - cell.units - entry.getValue());
                    if (maxPlusTwo > 0) {
                        plusTwoPower.put(entry.getKey(), maxPlusTwo);
                    }
                }
            }
        }

        // When demand exceeds supply, a common floor is subtracted from every requirement as far
        // as the excess allows. The remaining excess is then taken one unit at a time from
        // randomly chosen cells. For example, requirements {A:1, B:3} with 2 units give floor 1,
        // so A drops out and B needs 2.
        if (totalUnits > reinforcementUnits) {
            totalUnits -= reinforcementUnits;
            int units2 = minimumPower.size();
            int toIgnore = 0;
            int minValue = 0;
            // Each raise of the floor removes one unit from every cell still above it (units2 of
            // them). Cells whose requirement the floor reaches stop counting.
            for (Map.Entry<Integer, Integer> unit : units.entrySet()) {
                while (unit.getKey() > minValue) {
                    if (toIgnore + units2 > totalUnits) {
                        break;
                    }
                    minValue++;
                    toIgnore += units2;
                }
                if (unit.getKey() > minValue) {
                    break;
                }
                units2 -= unit.getValue();
            }
            totalUnits -= toIgnore;
            Random rand = new Random();
            Map<Integer, Integer> result = new HashMap<Integer, Integer>();
            // Each remaining cell loses one more unit with probability remaining excess over
            // remaining cells. This spreads the leftover cut evenly without favouring low ids.
            for (Map.Entry<Integer, Integer> entry : minimumPower.entrySet()) {
                int value = entry.getValue() - minValue;
                if (value > 0) {
                    if (rand.nextInt(units2) < totalUnits) {
                        value -= 1;
                        totalUnits--;
                    }
                    if (value > 0) {
                        result.put(entry.getKey(), value);
                    }
                    units2--;
                }
            }
            return new Pair<Map<Integer, Integer>, Map<Integer, Integer>>(result, plusTwoPower);
        }

        return new Pair<Map<Integer, Integer>, Map<Integer, Integer>>(minimumPower, plusTwoPower);
    }

    /**
     * Best-first flood from the attacker's cells with more than one unit. It returns, for each
     * reachable defender cell, how many units would bring it up to the attacker's strength on
     * arrival minus one, capped at capacity.
     */
    private static Map<Integer,Integer> searchAttackOptions(Map<Integer, GraphNode> graph,
                                        Map<Integer, MutableCell> state,
                                        Set<Integer> nodes, byte attackingPlayer,
                                        byte defendingPlayer) {

        // Ordered by most units first, then lowest id. Strength only drops along a path, so every
        // cell is first reached at the highest strength any route offers.
        TreeSet<Pair<Integer, Byte>> toSearch = new TreeSet<Pair<Integer, Byte>>(
                new Comparator<Pair<Integer, Byte>>() {
                    @Override
                    public int compare(Pair<Integer, Byte> one, Pair<Integer, Byte> other) {
                        int result = other.getRight().compareTo(one.getRight());
                        if (result != 0) {
                            return result;
                        }
                        return one.getLeft().compareTo(other.getLeft());
                    }
                });
        Set<Integer> visited = new HashSet<Integer>();
        // Attacker cells are marked visited up front, so the flood never passes back through them.
        for (Integer node : nodes) {
            visited.add(node);
            MutableCell cell = state.get(node);
            if (cell.units > 1) {
                toSearch.add(new Pair<Integer, Byte>(node, cell.units));
            }
        }
        Map<Integer, Integer> result = new HashMap<Integer, Integer>();
        while (!toSearch.isEmpty()) {
            Pair<Integer, Byte> pair = toSearch.iterator().next();
            int id = pair.getLeft();
            byte units = pair.getRight();
            toSearch.remove(pair);

            GraphNode current = graph.get(id);
            if (current == null) {
                continue;
            }
            for (GraphNode neighbor : current.neighbors) {
                MutableCell currentState = state.get(neighbor.id);

                if (visited.contains(neighbor.id)) {
                    continue;
                }

                if (currentState != null && currentState.player == attackingPlayer) {
                    continue;
                }

                // Marking on first reach means each cell is costed once, at the best strength the
                // ordering guarantees.
                visited.add(neighbor.id);
                if (currentState != null && currentState.player == defendingPlayer) {
                    // A defender cell ends the path. For example, a 5-unit front reaching a 2-unit
                    // defender cell of capacity 8 records min(4, 8) - 2 = 2.
                    int powerToReach = Math.min(units - 1, neighbor.capacity) - currentState.units;
                    if (powerToReach > 0) {
                        result.put(neighbor.id, powerToReach);
                    }
                    continue;
                }

                // Passing through a cell costs its units, or 1 if it is empty. For example, 5
                // units through an empty cell continue with 4, and a front that drops to 1 or less
                // stops.
                byte newUnits = (byte) (units - (currentState == null ? 1 : currentState.units));
                if (newUnits > 1) {
                    toSearch.add(new Pair<Integer, Byte>(neighbor.id, newUnits));
                }
            }


        }
        return result;
    }

    /**
     * Fixed map topology shared by all Boards copied from one graph; capacity is the cell's
     * maximum unit count.
     */
    public static class GraphNode {

        private final int id;

        private final Set<GraphNode> neighbors = new HashSet<GraphNode>();

        private final byte capacity;

        public GraphNode(int id, byte capacity) {
            this.id = id;
            this.capacity = capacity;
        }

        public static Set getNeighbors(GraphNode node) {
            return node.neighbors;
        }

        public static byte getCapacity(GraphNode node) {
            return node.capacity;
        }

        public static int getId(GraphNode node) {
            return node.id;
        }
    }

    /**
     * Value pair used as a move key, with the source and then the target or amount. It also holds
     * the (weight, child) outcomes; UctNode keeps identity equality, so outcome pairs match only
     * the same node.
     */
    public static class Pair<L, R> {

        private final L left;

        private final R right;

        /**
         * Returns a raw Pair, so callers assign it to typed variables without a compile-time
         * check.
         */
        public static <L, R> Pair of(L left, R right) {

            return new Pair<L, R>(left, right);
        }


        @Override
        public int hashCode() {
            int result = left != null ? left.hashCode() : 0;
            result = 31 * result + (right != null ? right.hashCode() : 0);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Pair<?, ?> pair = (Pair<?, ?>) o;

            if (left != null ? !left.equals(pair.left) : pair.left != null) return false;
            return right != null ? right.equals(pair.right) : pair.right == null;

        }

        private Pair(L left, R right) {
            this.left = left;
            this.right = right;
        }

        public L getLeft() {
            return left;
        }

        public R getRight() {
            return right;
        }
    }

    /**
     * Owner id, already mapped through playerMapping, and unit count for one cell. Boards and
     * nodes copy these before storing them, so a state can change without touching another's.
     */
    public static class MutableCell {
        private byte player;
        private byte units;

        public MutableCell(byte player, byte units) {
            this.player = player;
            this.units = units;
        }

        public static byte getPlayer(MutableCell cell) {
            return cell.player;
        }

        public static byte getUnits(MutableCell cell) {
            return cell.units;
        }

        public static void setPlayer(MutableCell cell, byte player) {
            cell.player = player;
        }

        public static void setUnits(MutableCell cell, byte units) {
            cell.units = units;
        }

        /**
         * Value-based so that getNode can compare whole state maps.
         */
        @Override
        public int hashCode() {
            int result = player;
            result = 31 * result + units;
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MutableCell that = (MutableCell) o;

            if (player != that.player) return false;
            return units == that.units;

        }
    }

    /**
     * Simulated position holding the phase, the player to move, the remaining reinforcements and
     * the legal moves. Moves are recomputed after every change. In the power phase, move targets
     * are unit amounts rather than cell ids.
     */
    public static class Board {
        private final Map<Integer, GraphNode> graph;

        private final Map<Integer, MutableCell> state;

        /**
         * Forced placements for threatened cells, played one at a time before any free placement.
         */
        private Map<Integer, Integer> minimumPowerMap = new HashMap<Integer, Integer>();

        /**
         * Optional larger amounts offered alongside the fill option for threatened cells.
         */
        private Map<Integer, Integer> plusTwoPowerMap = new HashMap<Integer, Integer>();

        /**
         * The only player still owning cells, or null while two or more do.
         */
        private Byte winner = null;

        /**
         * Per-player cell ids; it can keep empty sets after captures, which getWinner ignores.
         */
        private final Map<Byte, Set<Integer>> playerToOwnedNodes;

        private final List<Byte> players;

        private int currentPlayerIndex;

        private Match.Phase phase;

        private int reinforcementUnits;

        /**
         * In the attack phase, the cell just captured, which must keep attacking if it can. In the
         * power phase, the last cell powered, which sets the ordering for the next source.
         */
        private Pair<Integer, Integer> lastMove = null;

        /**
         * Probability of the outcome the last move produced; uctRun turns it into outcome weights.
         */
        private double probabilityOfLastMove;

        /**
         * Recomputed only after successful moves, so it always matches the current fields.
         */
        private long hash;

        /**
         * Legal moves from the current position, mapping each source to its targets or amounts.
         */
        private Map<Integer, Set<Integer>> moves = new HashMap<Integer, Set<Integer>>();

        public Board(Map<Integer, GraphNode> graph, Map<Integer, MutableCell> state,
                     List<Byte> players, byte currentPlayer, Match.Phase phase,
                     int reinforceUnits, Pair<Integer, Integer> lastMove) {
            // The node objects are shared while the cell states are copied. Moves change units and
            // owners only, never the topology.
            this.graph = new HashMap<Integer, GraphNode>(graph);
            this.state = new HashMap<Integer, MutableCell>();
            for (Map.Entry<Integer, MutableCell> entry : state.entrySet()) {
                this.state.put(entry.getKey(), new MutableCell(entry.getValue().player,
                        entry.getValue().units));
            }
            // Built from the argument, which holds the same keys and owners as the copy.
            this.playerToOwnedNodes = getPlayerToNodes(state);

            this.players = new ArrayList<Byte>(players);
            // If the current player appears more than once, the last index is used. If it is
            // absent, the index stays at its default of 0.
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i) == currentPlayer) {
                    this.currentPlayerIndex = i;
                }
            }
            this.phase = phase;
            this.reinforcementUnits = reinforceUnits;
            this.lastMove = lastMove;
            // Forced placements are computed here only for a board created mid-power-phase;
            // switchPhase does the same on its own transitions.
            if (phase == Match.Phase.POWER) {
                Pair<Map<Integer, Integer>, Map<Integer, Integer>> mins = MasterPlayer.getMinimumMaximumPowerMap(graph, state,
                        playerToOwnedNodes, players, getCurrentPlayer(), reinforceUnits);
                minimumPowerMap = mins.getLeft();
                plusTwoPowerMap = mins.getRight();
            }
            moves = getMoves(graph, state, playerToOwnedNodes.get(getCurrentPlayer()),
                    getCurrentPlayer(), phase, reinforceUnits, minimumPowerMap, plusTwoPowerMap,
                    lastMove);
            this.probabilityOfLastMove = 1.0;
            this.winner = getWinner(playerToOwnedNodes);

            this.hash = getHashInternal();

            this.sanity();
        }

        /**
         * Rejects a state that names a cell missing from the graph or an owner missing from the
         * player list; the constructor runs it last.
         */
        private void sanity() {
            for (Map.Entry<Integer, MutableCell> entry : state.entrySet()) {
                if (!graph.containsKey(entry.getKey())) {
                    throw new RuntimeException("State contains cell " + entry.getKey() +
                            " but no corresponding node");
                }

                if (!players.contains(entry.getValue().player)) {
                    throw new RuntimeException("Cell " + entry.getKey() + " references player " +
                            entry.getValue().player + " but player not in player list");
                }
            }
        }

        /**
         * Copies a board through the main constructor, so the copy's derived fields are recomputed
         * from the original's state and settings.
         */
        public Board(Board original) {
            this(original.graph, original.state, original.players, original.getCurrentPlayer(),
                    original.phase,
                    original.reinforcementUnits, original.lastMove);

        }

        private static Map<Byte, Set<Integer>> getPlayerToNodes(
                Map<Integer, MutableCell> state) {
            Map<Byte, Set<Integer>> result = new HashMap<Byte, Set<Integer>>();
            for (Map.Entry<Integer, MutableCell> entry : state.entrySet()) {
                Set<Integer> set = result.get(entry.getValue().player);
                if (set == null) {
                    set = new HashSet<Integer>();
                    result.put(entry.getValue().player, set);
                }
                set.add(entry.getKey());
            }
            return result;
        }

        /**
         * The cell term is a sum, so it does not depend on map iteration order. Different boards
         * can still share a hash, which getNode settles with full equality.
         */
        private long getHashInternal() {
            long result = 0;
            for (Map.Entry<Integer, MutableCell> entry : state.entrySet()) {
                result += entry.getKey() * entry.getValue().hashCode();
            }
            result = result * 31 + phase.ordinal();
            result = result * 31 + currentPlayerIndex;
            result = result * 31 + reinforcementUnits;
            return result;
        }

        /**
         * For example, with owners {1: [], 2: [4, 5]} the winner is 2. Two non-empty owners give
         * null, as does no owner at all.
         */
        private static Byte getWinner(Map<Byte, Set<Integer>> playerToNodes) {
            Byte winner = null;
            for (Map.Entry<Byte, Set<Integer>> entry : playerToNodes.entrySet()) {
                if (entry.getValue().isEmpty()) {
                    continue;
                }
                if (winner == null) {
                    winner = entry.getKey();
                } else if (!winner.equals(entry.getKey())) {
                    return null;
                }
            }
            return winner;
        }

        /**
         * Targets are neighbours that are empty or owned by someone else.
         */
        private static Set<Integer> getValidTargets(int source, Map<Integer, GraphNode> graph,
                                            Map<Integer, MutableCell> state) {
            MutableCell sourceCell = state.get(source);
            GraphNode node = graph.get(source);
            Set<Integer> result = new HashSet<Integer>();
            for (GraphNode neighbor : node.neighbors) {
                MutableCell neighborCell = state.get(neighbor.id);
                if (neighborCell == null || neighborCell.player != sourceCell.player) {
                    result.add(neighbor.id);
                }
            }
            return result;
        }

        /**
         * Scores how exposed a cell is: 0.5 for each empty or zero-unit neighbour, plus each enemy
         * neighbour's units, plus id/1000 as a tie-break. For example, neighbours empty, enemy
         * with 3 units and own gives 0.5 + 3 + id/1000.
         */
        private static double getCellPowerPriority(GraphNode node, Map<Integer, MutableCell> moves,
                                                 byte player) {
            double result = 0.0;
            for (GraphNode neighbor : node.neighbors) {
                MutableCell cell = moves.get(neighbor.id);

                if (cell == null || cell.units == 0) {
                    result += 0.5;
                    continue;
                }
                if (cell.player == player) {
                    continue;
                }
                result += cell.units;
            }
            return result + node.id / 1000.0;
        }

        /**
         * In the attack phase, sources come from every cell in state, filtered by owner later. A
         * capture that left the new cell able to attack again makes that cell the only source.
         */
        private static Set<Integer> getValidSources(Map<Integer, GraphNode> graph,
                                              Map<Integer, MutableCell> state,
                                              Set<Integer> owned, byte player,
                                              Match.Phase phase, Pair<Integer, Integer> lastMove) {
            Set<Integer> result = state.keySet();
            switch (phase) {
                case ATTACK:
                    if (lastMove != null) {
                        MutableCell lastTo = state.get(lastMove.getRight());
                        if (lastTo != null && lastTo.units > 1 && lastTo.player == player &&
                                !getValidTargets(lastMove.getRight(), graph, state).isEmpty()) {
                            result = new HashSet<Integer>();
                            result.add(lastMove.getRight());
                        }
                    }
                    break;
                case POWER:
                    result = new HashSet<Integer>();
                    // Power sources must score above the last powered cell, which fixes one
                    // placement order and avoids searching the same placements in every order. The
                    // first threshold, 0.49, admits any cell with an empty or enemy neighbour, and
                    // a fully enclosed cell only if its id exceeds 490.
                    double minScore = lastMove == null ? 0.49 :
                            getCellPowerPriority(graph.get(lastMove.getLeft()), state, player);
                    for (Integer source : owned) {
                        double temp = getCellPowerPriority(graph.get(source), state, player);
                        if (temp > minScore) {
                            result.add(source);
                        }
                    }
                    break;
                default:
                    throw new RuntimeException("Unknown phase " + phase);
            }

            return result;
        }

        /**
         * Computes the legal move map for the given position. Power moves map a cell to the unit
         * amounts that may be placed there.
         */
        private static Map<Integer, Set<Integer>> getMoves(Map<Integer, GraphNode> graph,
                                                   Map<Integer, MutableCell> state,
                                                   Set<Integer> owned, byte player,
                                                   Match.Phase phase, int reinforceUnits,
                                                   Map<Integer, Integer> minimumPowerMap,
                                                   Map<Integer, Integer> plusTwoPowerMap,
                                                   Pair<Integer, Integer> lastMove) {
            Map<Integer, Set<Integer>> result = new HashMap<Integer, Set<Integer>>();

            // No reinforcements left means no power move, so doMove advances the phase.
            if (phase == Match.Phase.POWER && reinforceUnits == 0) {
                return result;
            }

            // A forced placement excludes everything else. Only the first entry is offered, with
            // its amount capped by the units available.
            if (phase == Match.Phase.POWER && !minimumPowerMap.isEmpty()) {

                Set<Integer> targets = new HashSet<Integer>();
                Map.Entry<Integer, Integer> entry = minimumPowerMap.entrySet().iterator().next();
                targets.add(Math.min(entry.getValue(), reinforceUnits));
                result.put(entry.getKey(), targets);
                return result;
            }

            Set<Integer> sources = getValidSources(graph, state, owned, player,
                    phase, lastMove);
            for (Integer source : sources) {
                MutableCell sourceCell = state.get(source);
                GraphNode node = graph.get(source);
                if (sourceCell.player != player) {
                    continue;
                }
                Set<Integer> targets;
                // An attack needs at least 2 units, because the source keeps 1.
                if (phase == Match.Phase.ATTACK && sourceCell.units > 1) {
                    targets = getValidTargets(node.id, graph, state);
                } else if (phase == Match.Phase.POWER && reinforceUnits > 0 &&
                        node.capacity > sourceCell.units) {
                    // The fill option places as much as both the supply and the space allow. For
                    // example, capacity 8, 3 units and 4 reinforcements offer 4; a plus-two value
                    // of 2 adds 2 as a second option.
                    targets = new HashSet<Integer>();
                    targets.add(Math.min(reinforceUnits, node.capacity - sourceCell.units));
                    Integer plusTwo = plusTwoPowerMap.get(source);
                    if (plusTwo != null) {
                        targets.add(Math.min(plusTwo, reinforceUnits));
                    }

                } else {
                    targets = Collections.emptySet();
                }
                if (!targets.isEmpty()) {
                    result.put(node.id, targets);
                }
            }
            return result;
        }

        private static Map<Integer, Set<Integer>> getMoveMap(Board board) {
            return board.moves;
        }

        public static Match.Phase getPhase(Board board) {
            return board.phase;
        }

        public static Map<Integer, Integer> getMinimumPowerMap(Board board) {
            return board.minimumPowerMap;
        }

        /**
         * Applies a move and reports whether it was legal. In the attack phase, to is a cell id;
         * in the power phase, it is the number of units to place. The phase advances automatically
         * once the player has no moves left.
         */
        public boolean doMove(int from, int to) {

            GraphNode fromNode = graph.get(from);
            MutableCell fromCell = state.get(from);

            // Only the player to move may act, and only from a cell that exists in both the graph
            // and the state.
            if (fromCell == null || fromNode == null || fromCell.player != getCurrentPlayer()) {
                return false;
            }

            Set<Integer> owned = playerToOwnedNodes.get(getCurrentPlayer());
            switch (phase) {
                case ATTACK:
                    MutableCell toCell = state.get(to);
                    GraphNode toNode = graph.get(to);
                    if (toNode == null || toCell != null && toCell.player == getCurrentPlayer()) {
                        return false;
                    }
                    // A 1-unit cell cannot attack.
                    if (fromCell.units < 2) {
                        return false;
                    }
                    TIMER.start("Do attack");

                    double winProbability = winProbability(fromCell.units, toCell != null ?
                            toCell.units : 0);

                    // Attacks on empty cells always succeed; an occupied target is resolved by the
                    // random roll.
                    if (toCell != null && !attack(fromCell.units, toCell.units)){
                        // A failed attack still costs the defender the attacker's units, but
                        // leaves it at least 1. For example, 3 against 5 leaves 2.
                        toCell.units = (byte) Math.max(1, toCell.units - fromCell.units);
                        this.probabilityOfLastMove = 1 - winProbability;
                    } else {
                        if (toCell == null) {
                            // A captured empty cell gets one unit less than the attacker had,
                            // within capacity. For example, 5 units leave 4 behind.
                            toCell = new MutableCell(getCurrentPlayer(),
                                    (byte) Math.min(toNode.capacity,
                                            Math.max(1, fromCell.units - 1)));

                            this.state.put(to, toCell);
                        } else {
                            // The loser's ownership set is updated before the cell changes hands,
                            // so getWinner sees the capture. A captured occupied cell keeps the
                            // difference, at least 1; for example, 5 against 2 leaves 3.
                            playerToOwnedNodes.get(toCell.player).remove(to);
                            toCell.player = getCurrentPlayer();
                            toCell.units = (byte) Math.min(toNode.capacity,
                                    Math.max(1, fromCell.units - toCell.units));
                        }
                        owned.add(to);
                        this.probabilityOfLastMove = winProbability;
                        this.winner = getWinner(playerToOwnedNodes);
                    }
                    // The source always drops to 1 unit, win or lose.
                    fromCell.units = 1;

                    moves.remove(from);
                    this.lastMove = Pair.of(from, to);

                    Set<Integer> targets = getValidTargets(to, graph, state);

                    // A capture with units to spare and enemies in reach forces the next attack
                    // from the captured cell.
                    if (toCell.units > 1 && !targets.isEmpty() &&
                            toCell.player == getCurrentPlayer()) {
                        moves.clear();
                        moves.put(to, targets);
                    } else {
                        this.moves = getMoves(graph, state,
                                playerToOwnedNodes.get(getCurrentPlayer()),
                                getCurrentPlayer(), phase, reinforcementUnits, minimumPowerMap,
                                plusTwoPowerMap, lastMove);
                    }

                    // Skips past phases with no moves. For example, an attack phase with nothing
                    // left moves straight to power, and may continue into the next player's turn.
                    while (moves.isEmpty() && this.winner == null) {
                        switchPhase();
                    }
                    TIMER.end("Do attack");
                    break;
                case POWER:
                    TIMER.start("Do power");
                    // The amount must fit the cell's remaining capacity and the remaining
                    // reinforcements; otherwise the move is refused and the board is left
                    // unchanged.
                    if (state.get(from).units + to <= graph.get(from).capacity &&
                            to <= reinforcementUnits) {
                        this.probabilityOfLastMove = 1.0;
                        this.lastMove = Pair.of(from, to);
                        state.get(from).units += to;
                        reinforcementUnits -= to;

                        // Forced placements are exempt from the ordering rule, so clearing
                        // lastMove lets any free source follow them.
                        if (minimumPowerMap.containsKey(from)) {
                            minimumPowerMap.remove(from);
                            lastMove = null;
                        }

                        moves = getMoves(graph, state,
                                playerToOwnedNodes.get(getCurrentPlayer()),
                                getCurrentPlayer(), phase, reinforcementUnits, minimumPowerMap,
                                plusTwoPowerMap, lastMove);

                        while (moves.isEmpty() && this.winner == null) {
                            switchPhase();
                        }

                        TIMER.end("Do power");
                        break;
                    }

                    // Refused placements also skip the hash update below.
                    return false;
                default:
                    return false;
            }

            this.hash = getHashInternal();
            return true;
        }

        /**
         * Advances to the next phase: attack becomes power for the same player, and power becomes
         * the next player's attack. Both clear lastMove and recompute the moves.
         */
        private void switchPhase() {
            Pair<Map<Integer, Integer>, Map<Integer, Integer>> mins;
            switch (phase) {
                case ATTACK:
                    // Reinforcements equal the number of cells owned; for example, 7 cells give 7
                    // units.
                    this.reinforcementUnits = playerToOwnedNodes.get(getCurrentPlayer()).size();
                    this.phase = Match.Phase.POWER;
                    mins = getMinimumMaximumPowerMap(graph, state,
                            playerToOwnedNodes, players,
                            getCurrentPlayer(), reinforcementUnits);
                    this.minimumPowerMap = mins.getLeft();
                    this.plusTwoPowerMap = mins.getRight();
                    break;
                case POWER:
                    this.reinforcementUnits = 0;
                    // Remaining reinforcements are discarded, and play passes to the next index,
                    // wrapping around the list.
                    this.currentPlayerIndex = (currentPlayerIndex + 1) % players.size();
                    this.phase = Match.Phase.ATTACK;
                    minimumPowerMap.clear();
                    break;
                default:
                    throw new RuntimeException("Unknown phase " + phase);
            }
            this.lastMove = null;
            this.moves = getMoves(graph, state,
                    playerToOwnedNodes.get(getCurrentPlayer()),
                    getCurrentPlayer(), phase, reinforcementUnits, minimumPowerMap,
                    plusTwoPowerMap, lastMove);
        }

        public long getHash() {
            return this.hash;
        }

        public Map<Integer, Set<Integer>> getMoves() {
            return moves;
        }

        public byte getCurrentPlayer() {
            return players.get(currentPlayerIndex);
        }

        /**
         * Scores the position for asPlayer in 0..1 from the sum of units it owns against the
         * strongest opponent's sum. The score is 1 when no opponent has any units.
         */
        public double result(byte asPlayer) {
            Map<Byte, Integer> scores = new HashMap<Byte, Integer>();
            for (Byte player : players) {
                scores.put(player, 0);
            }
            // During asPlayer's own power phase, its cells count 1 each plus the unplaced
            // reinforcements, so unfinished placement does not alter the score.
            boolean power = phase == Match.Phase.POWER && getCurrentPlayer() == asPlayer;
            if (power) {

                scores.put(asPlayer, scores.get(asPlayer) + reinforcementUnits);
            }
            for (MutableCell cell : state.values()) {
                byte units = power && cell.player == asPlayer ? 1 : cell.units;
                scores.put(cell.player, scores.get(cell.player) + units);
            }
            int w = scores.get(asPlayer);
            int losses = 0;
            for (Byte player : players) {
                if (player == asPlayer) {
                    continue;
                }
                int val = scores.get(player);
                losses = Math.max(losses, val);
            }
            if (losses == 0) {
                return 1;
            }
            // The score rises linearly with the ratio and reaches 1 at about 14.1 to 1. For
            // example, equal strength gives (0.707 - 0.1) / 9.9 ≈ 0.061, and double strength gives
            // about 0.133.
            return Math.max(0.0, Math.min(1.0, ((w / (double) losses / Math.sqrt(2)) - 0.1) / (9.9)));
        }
    }

    /**
     * Search statistics for one distinct position. It stores copies of the position's moves and
     * state for the equality check in getNode, and keeps its outcomes per move.
     */
    public static class UctNode {

        /**
         * Marks the outcome of a move not yet seen. It is never stored in the table or visited, so
         * its count stays 0.
         */
        public static UctNode EMPTY = new UctNode(null, 0, null, Collections.<Integer,
                MutableCell>emptyMap());

        final UctNode parent;

        /**
         * Per move, the weighted outcomes seen so far, with weights summing to 4.
         */
        Map<Pair<Integer, Integer>, Set<Pair<Integer, UctNode>>> moveToChildNode =
                new HashMap<Pair<Integer, Integer>, Set<Pair<Integer, UctNode>>>();

        /**
         * Sum of the rollout scores, each in 0..1, from asPlayer's view.
         */
        float wins = 0;

        int count = 0;

        Map<Integer, Set<Integer>> moves;

        Map<Integer, MutableCell> state;

        long hash;

        /**
         * The cell states are copied, so later changes to a board do not alter the stored
         * position.
         */
        public UctNode(UctNode parent, long hash, Map<Integer, Set<Integer>>
                moves, Map<Integer, MutableCell> state) {
            this.moves = moves == null ? null : new HashMap<Integer, Set<Integer>>(moves);
            this.hash = hash;
            this.parent = parent;
            this.state = new HashMap<Integer, MutableCell>();
            for (Map.Entry<Integer, MutableCell> entry : state.entrySet()) {
                this.state.put(entry.getKey(), new MutableCell(entry.getValue().player,
                        entry.getValue().units));
            }
        }

        /**
         * Values a move from this node. An untried move gets the coefficient times the largest
         * double, which is huge for searching and hugely negative for the final pick. A move with
         * several outcomes averages its children by weight, so an unseen outcome (EMPTY) dominates
         * in the same direction.
         */
        public double computeVal(Pair<Integer, Integer> move, boolean keepMax,
                                 double explorationCoeficient) {
            Set<Pair<Integer, UctNode>> children = moveToChildNode.get(move);
            if (children == null || children.isEmpty()) {
                return explorationCoeficient * java.lang.Double.MAX_VALUE;
            }
            if (children.size() == 1) {
                return children.iterator().next().getRight().computeVal(this.count,
                        keepMax, explorationCoeficient);
            }

            // For example, weights 2 and 2 with child values 0.6 and 0.4 give (1.2 + 0.8) / 4 =
            // 0.5.
            double totalTaken = 0;
            double total = 0;
            for (Pair<Integer, UctNode> pair : children) {
                total += pair.getLeft();
                totalTaken += pair.getLeft() * pair.getRight().computeVal(this.count, keepMax,
                        explorationCoeficient);
            }

            return totalTaken / total;

        }

        /**
         * Finds the observed outcome of a move by hash, skipping EMPTY; returns null if the move
         * or that outcome has not been recorded.
         */
        public UctNode getChild(Pair<Integer, Integer> move, long hash) {
            Set<Pair<Integer, UctNode>> children = moveToChildNode.get(move);
            if (children == null) {
                return null;
            }

            for (Pair<Integer, UctNode> pair : children) {
                if (pair.getRight() != EMPTY && pair.getRight().hash == hash) {
                    return pair.getRight();
                }
            }
            return null;
        }

        /**
         * UCB1-style value: mean score plus the coefficient times sqrt(ln parentCount / count).
         * The mean is from the mover's side, wins for asPlayer and count minus wins for the
         * opponent. For example, 6 wins in 10 visits under a parent with 100 visits gives 0.6 +
         * 0.25 × 0.679 ≈ 0.770, or about 0.430 with -0.25.
         */
        public double computeVal(int parentCount, boolean keepMax, double explorationCoeficient) {
            if (count == 0) {
                return explorationCoeficient * java.lang.Double.MAX_VALUE;
            }
            return (keepMax ? wins : count - wins) / count +
                    explorationCoeficient * Math.sqrt(Math.log(parentCount) / count);
        }
    }

    /**
     * Collects the settings for a MasterPlayer. Defaults: no minimum runs, no run cap and no
     * minimum search time.
     */
    public static class Builder {

        private final int type;
        private final PlayerColors colors;

        private int minRunsPerMove = 0;

        private int maxRunsPerMove = Integer.MAX_VALUE;

        private int searchTimeMillis = 0;

        public Builder(int type, PlayerColors colors) {
            this.type = type;
            this.colors = colors;
        }

        public MasterPlayer build() {
            return new MasterPlayer(this);
        }

        public Builder setMaxRunsPerMove(int maxRunsPerMove) {
            this.maxRunsPerMove = maxRunsPerMove;
            return this;
        }

        public Builder setMinRunsPerMove(int minRunsPerMove) {
            this.minRunsPerMove = minRunsPerMove;
            return this;
        }

        public Builder setSearchTimeMillis(int searchTimeMillis) {
            this.searchTimeMillis = searchTimeMillis;
            return this;
        }

        private static PlayerColors getColors(Builder builder) {
            return builder.colors;
        }

        private static int getSearchTimeMillis(Builder builder) {
            return builder.searchTimeMillis;
        }

        private static int getMaxRunsPerMove(Builder builder) {
            return builder.maxRunsPerMove;
        }

        private static int getMinRunsPerMove(Builder builder) {
            return builder.minRunsPerMove;
        }

        private static int getType(Builder builder) {
            return builder.type;
        }
    }

    /**
     * Exactly two search runs per move and no time floor.
     */
    public static MasterPlayer easy(int type, PlayerColors colors) {
        return new Builder(type, colors).setMinRunsPerMove(2).setMaxRunsPerMove(2).build();
    }

    public static MasterPlayer medium(int type, PlayerColors colors) {
        return  new Builder(type, colors).setMinRunsPerMove(5).setMaxRunsPerMove(5).build();
    }

    /**
     * At least 10 runs and one second of search before an attack, with no run cap.
     */
    public static MasterPlayer hard(int type, PlayerColors colors) {
        return new Builder(type, colors).setMinRunsPerMove(10).setSearchTimeMillis(1000).build();
    }

    /**
     * Builds the player mapping, the graph (used for the whole match) and the first board from the
     * match's current player, phase and power.
     */
    @Override
    public void onMatchStarted(Match match) {
        super.onMatchStarted(match);
        playerMapping = getPlayerMapping(match.getPm().getPlayers(), this.getNumber());
        currentBoard = new Board(assembleGraph(field.getModel()), assembleState(field.getModel(), playerMapping),
                new ArrayList<Byte>(playerMapping.values()),
                (byte) match.getPm().current().getNumber(), match.getPhase(),
                match.getPm().current().getPowerToDistribute(), null);
    }

    @Override
    public boolean ignoreMoveDelay() {
        return true;
    }
}
