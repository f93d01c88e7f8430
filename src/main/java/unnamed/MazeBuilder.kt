/*
 * Generates a 25 by 25 maze step by step on screen with a depth-first carver, then saves the
 * finished grid as JSON. Construction builds the tiles in x-major order, so COORDS.index matches
 * list positions, and fills the per-tile neighbor table that the carver reads through
 * getNeighbors. Each draw call paints tile fills and the remaining walls. While running is true,
 * it also advances MazeCarver by at most one step every 20 ms. Visit state lives in the visited
 * map keyed by Tile, while walls are mutated in place on each Tile and are encoded through Coords
 * when the maze is written to maze.json.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.Stack
import unnamed.LayoutHelper.heightOf
import unnamed.LayoutHelper.widthOf

class MazeBuilder : InfluenceScreenBase() {

    companion object {
        /**
         * Shared indexer and encoder, used by initNeighbors and by Maze's grid constructor, which
         * has no outer MazeBuilder instance.
         */
        private val COORDS = Coords() // Initialize at class load time
    }

    /**
     * Created lazily on the first draw, because a Batch is only handed in there.
     */
    var renderer: BorderRenderer? = null
    /**
     * Wall-clock millis of the last carver step; it starts at 0, so the first running frame steps
     * at once.
     */
    private var lastStepTime = 0L
    /**
     * The carver only advances while this is true.
     */
    var running: Boolean = false

    private val margin = 10f

    /**
     * Cells per side; Coords.index hard-codes the same 25, so the two must change together.
     */
    private val size = 25

    /** Fill the remaining screen height */
    private val boardSize = widthOf(screen) - 2 * margin
    private val boardSide = boardSize

    /**
     * Cells are square: on a 520-unit-wide screen the board is 500 units and each cell is 20.
     */
    private val cellWidth = boardSide / size
    private val cellHeight = boardSide / size

    /**
     * Centers the square board vertically in the screen height.
     */
    private val offsetY = (heightOf(screen) - boardSide) / 2


    /**
     * Four tiles per entry, indexed by Direction ordinal; init fills it for every tile.
     */
    private val neighbors = mutableMapOf<Tile, List<Tile>>()
    /**
     * A missing key counts as unvisited, as isVisited shows.
     */
    private val visited = mutableMapOf<Tile, Boolean>()

    private val wallColor = Theme.palette.wall
    private val wallWidth = 2f

    /**
     * Built x-major, so tile (x, y) sits at index x * 25 + y; for example, (2, 3) lands at 53.
     */
    private val tiles = mutableListOf<Tile>().also {
        for (i in 0 until size) {
            for (j in 0 until size) {
                it.add(Tile(i, j))
            }
        }
    }

    /**
     * Inner class, so it reads this builder's tiles, size, neighbor table and visited map.
     */
    private val carver = MazeCarver()

    init {
        setPosition(margin, offsetY)
        setSize(boardSide, boardSide)

        // Zero-size background actor; its tinted color is set after attach.
        ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).also {
            attach(it, this)
            it.setColor(tint(Theme.background, 0.5f))

            addActor(it)
        }

        // Must complete before any carver step, because getNeighbors throws for a tile missing
        // from the map.
        for (tile in tiles)
            initNeighbors(tile, tiles)
    }

    /** Compute screen-space X for a given column (0..size) */
    fun cellX(x: Int): Float {
        return margin + x * cellWidth
    }

    /** Compute screen-space Y for a given row (0..size) */
    fun cellY(y: Int): Float {
        return offsetY + y * cellHeight
    }

    /**
     * Checks run in order, so the start tile keeps its color even while it is current or on the
     * stack; null means no fill is drawn.
     */
    fun tileColor(tile: Tile): Color? {
        return when {
            tile == carver.startTile -> Theme.palette.start
            tile == carver.currentTile -> Theme.palette.current
            tile.walls.isDeadEnd() -> Theme.palette.dead
            tile in carver.stack -> Theme.palette.stack
            tile.isVisited() -> Theme.palette.visited
            else -> null
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Draws the child background actor first, so fills and walls land on top of it.
        super.draw(batch, parentAlpha)

        if (renderer == null) {
            renderer = BorderRenderer(batch, RendererFactory.create())
        }

        // Each tile draws all four of its own sides, so an edge shared by two tiles vanishes only
        // when both have cleared their side, which is why carveWall clears one wall on each tile.
        for (tile in tiles) {
            tileColor(tile)?.let { color ->
                renderer?.fillRect(
                    x = cellX(tile.x),
                    y = cellY(tile.y),
                    width = cellWidth,
                    height = cellHeight,
                    color = tint(color, 0.5f)
                )
            }
            // Y grows upward here: a tile's top edge is at row y + 1 and its bottom edge at row y.
            if (tile.walls.left) renderer?.drawLine(
                cellX(tile.x), cellY(tile.y),
                cellX(tile.x), cellY(tile.y + 1),
                wallColor, wallWidth
            )

            if (tile.walls.top) renderer?.drawLine(
                cellX(tile.x), cellY(tile.y + 1),
                cellX(tile.x + 1), cellY(tile.y + 1),
                wallColor, wallWidth
            )


            if (tile.walls.right) renderer?.drawLine(
                cellX(tile.x + 1), cellY(tile.y + 1),
                cellX(tile.x + 1), cellY(tile.y),
                wallColor, wallWidth
            )

            if (tile.walls.bottom) renderer?.drawLine(
                cellX(tile.x), cellY(tile.y),
                cellX(tile.x + 1), cellY(tile.y),
                wallColor, wallWidth
            )

        }

        val time = System.currentTimeMillis()
        // Limits carving to one step per frame and to at most one step per 20 ms.
        if (running && time > lastStepTime + 20) {
            carver.step()
            lastStepTime = time

            if (carver.finished) {
                // Overwrites maze.json in local storage (append is false) with the encoded form of
                // every tile.
                val file = Gdx.files.local("maze.json")
                file.writeString(json.encodeToString(Maze(tiles)), false)
            }
        }
    }

    /**
     * Declared after init, which works because only draw uses it.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
    }

    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM;

        companion object {
            /**
             * Throws NoSuchElementException for an index no ordinal matches, such as the -1 that
             * indexOf returns for an absent tile.
             */
            fun fromIndex(index: Int): Direction = values().first { it.ordinal == index }
        }
    }

    // The neighbor list of a tile is indexed by Direction ordinal
    fun getNeighbors(tile: Tile): List<Tile> {
        return neighbors[tile] ?: error("Neighbors not initialized")
    }

    /**
     * Iterative depth-first backtracker: the stack holds the current path, and a tile with no
     * unvisited neighbors is popped and not pushed back.
     */
    inner class MazeCarver {
        var finished = false
        var startTile: Tile? = null
        var currentTile: Tile? = null
        val stack = Stack<Tile>()

        /**
         * indexOf returns the first slot holding the tile, so if one tile fills several slots, the
         * earliest in LEFT, TOP, RIGHT, BOTTOM order is chosen.
         */
        fun pickNeighbor(unvisitedNeighbors: List<Tile>, currentTile: Tile): Pair<Tile, Direction> {
            val nextTile = unvisitedNeighbors.random()
            val dirIndex = getNeighbors(currentTile).indexOf(nextTile)
            val dir = Direction.fromIndex(dirIndex)
            return nextTile to dir
        }

        /**
         * Clears the current tile's wall on that side and one wall of the neighbor; on the board
         * edge, where the neighbor is the swapped-coordinate tile, the neighbor wall cleared
         * differs from the facing one.
         */
        fun carveWall(currentTile: Tile, neighbor: Tile, dir: Direction) {
            when (dir) {
                Direction.LEFT -> {
                    currentTile.walls.left = false
                    if (currentTile.x > 0) neighbor.walls.right = false else neighbor.walls.bottom = false
                }

                Direction.TOP -> {
                    currentTile.walls.top = false
                    if (currentTile.y < size - 1) neighbor.walls.bottom = false else neighbor.walls.right = false
                }

                Direction.RIGHT -> {
                    currentTile.walls.right = false
                    if (currentTile.x < size - 1) neighbor.walls.left = false else neighbor.walls.top = false
                }

                Direction.BOTTOM -> {
                    currentTile.walls.bottom = false
                    if (currentTile.y > 0) neighbor.walls.top = false else neighbor.walls.left = false
                }
            }
        }

        /**
         * Each call advances at most one tile; a call that only backtracks pops one tile and
         * carves nothing.
         */
        fun step() {
            if (finished) return

            // The first call seeds the walk at a random tile; after finishing, the early return
            // keeps this from seeding again.
            if (stack.isEmpty()) {
                val start = tiles.random()
                startTile = start
                start.setVisited(true)
                stack.push(start)
            }

            // Popped first and pushed back only if it still has somewhere to go, which is how dead
            // ends drop off the path.
            val currentTile = stack.pop()
            this.currentTile = currentTile
            val unvisitedNeighbors = getNeighbors(currentTile).filter { !it.isVisited() }

            if (unvisitedNeighbors.isNotEmpty()) {
                stack.push(currentTile)
                val (neighbor, dir) = pickNeighbor(unvisitedNeighbors, currentTile)
                carveWall(currentTile, neighbor, dir)
                neighbor.setVisited(true)
                stack.push(neighbor)
                this.currentTile = neighbor
            }

            // The stack empties only after the walk has backtracked out of every tile, so finished
            // marks the end of carving.
            if (stack.isEmpty()) {
                finished = true
            }
        }
    } // end MazeCarver

    // Tiles on the board edge fall back to the tile with swapped coordinates
    fun initNeighbors(tile: Tile, tiles: List<Tile>) {
        // Starts as four copies of the tile itself, then overwrites each slot by Direction
        // ordinal.
        val neighbors = MutableList(4) { tile }
        // For example, (0, 7) gets (7, 0) as its LEFT entry, and corner (0, 0) gets itself.
        neighbors[Direction.LEFT.ordinal] = if (tile.x > 0)
            tiles[COORDS.index(tile.x - 1, tile.y)]
        else tiles[COORDS.index(tile.y, tile.x)]

        neighbors[Direction.BOTTOM.ordinal] = if (tile.y > 0)
            tiles[COORDS.index(tile.x, tile.y - 1)]
        else tiles[COORDS.index(tile.y, tile.x)]

        neighbors[Direction.RIGHT.ordinal] = if (tile.x < size - 1)
            tiles[COORDS.index(tile.x + 1, tile.y)]
        else tiles[COORDS.index(tile.y, tile.x)]

        neighbors[Direction.TOP.ordinal] = if (tile.y < size - 1)
            tiles[COORDS.index(tile.x, tile.y + 1)]
        else tiles[COORDS.index(tile.y, tile.x)]

        this.neighbors[tile] = neighbors
    }

    /**
     * Visit state lives in this builder's map rather than on the Tile, so the same coordinates
     * share one flag.
     */
    fun Tile.isVisited(): Boolean {
        return visited[this] ?: false
    }


    fun Tile.setVisited(value: Boolean) {
        visited[this] = value
    }

    class Coords {
        /**
         * Matches the x-major order of tiles: (1, 0) gives 25.
         */
        fun index(x: Int, y: Int): Int = x * 25 + y
        fun key(x: Int, y: Int) = "$x,$y"

        /**
         * Each tile becomes its x,y key, a colon, then the letters of its remaining walls in l, t,
         * r, b order, such as 3,4:lt; a fully carved tile ends in a bare colon.
         */
        fun encodeGrid(grid: List<Tile>): List<String> =
            grid.map { t ->
                val k = key(t.x, t.y)
                val walls = listOfNotNull(
                    if (t.walls.left) "l" else null,
                    if (t.walls.top) "t" else null,
                    if (t.walls.right) "r" else null,
                    if (t.walls.bottom) "b" else null
                ).joinToString("")

                "$k:$walls"
            }
    }

    /**
     * Serialized as a single string list under the key maze; the grid constructor fills it through
     * COORDS.
     */
    @Serializable
    data class Maze(val maze: List<String>) {
        constructor(grid: List<Tile>, size: Int = grid.size) :
                this(COORDS.encodeGrid(grid))
    }

    /**
     * Equality and hash use only x and y, so mutating walls never changes how a tile is found in
     * the neighbors and visited maps.
     */
    data class Tile(val x: Int, val y: Int, val walls: Walls = Walls()) {
        override fun equals(other: Any?): Boolean {
            if (other is Tile)
                return other.x == x && other.y == y
            return false
        }

        override fun hashCode(): Int {
            // Distinct for coordinates below 1000: (3, 2) hashes to 2003.
            return x + y * 1000
        }
    }

    data class Walls(
        var left: Boolean = true,
        var top: Boolean = true,
        var right: Boolean = true,
        var bottom: Boolean = true
    ) {

        /**
         * True when exactly three sides remain, leaving a cell with a single opening.
         */
        fun isDeadEnd(): Boolean {
            return listOf(left, top, right, bottom).count { it } == 3
        }
    }
}
