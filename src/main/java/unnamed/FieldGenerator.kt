/*
 * Generates a hexagonal game field on an int grid. In the grid, 0 means empty, Int.MAX_VALUE means
 * forbidden and any other value is a cell weight. generateField resets the grid, router and cell
 * sets, then marks forbidden slots. The subclass then places cells through placeCell or
 * setCellValue, and each placement links that spot to its hex neighbours in the Router. Empty and
 * forbidden slots are then disabled, the FieldModel is filled, and the subclass hooks and
 * createStartPositions run. generateUntilValid repeats this on a copy until every cell is
 * reachable and the map passes the fairness and start checks. The index helpers read fieldModel,
 * so they need a generateField call first.
 */
package unnamed

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.Router
import java.util.LinkedList
import java.util.Stack
import kotlinx.coroutines.withContext
import kotlin.random.Random

abstract class FieldGenerator {
    var fieldModel: FieldModel? = null
        private set
    private var router: Router? = null
    lateinit var cells: MutableList<Cell>
    var cellCount = 0
        private set
    lateinit var field: Array<Array<Int>>
    lateinit var cellsWithNeighbors: MutableSet<Int>
    /**
     * Written by findConnections and compared with the built cell count in generateUntilValid.
     */
    private var reachableCount = 0
    private var retries = 0
    /**
     * Seeded from the current time, so layouts differ between runs.
     */
    val random: Random = RandomFactory.create(System.currentTimeMillis())
    private val indexes: MutableList<Int> = LinkedList()
    private val times: MutableList<Long> = LinkedList()

    abstract fun createStartPositions(): IntArray

    /**
     * Runs the blocking retry loop on the background dispatcher and returns the same map instance
     * it was given, updated in place.
     */
    suspend fun regenerateFor(map: FieldModel): FieldModel = withContext(CoroutineDispatchers.background()) {
        generateUntilValid(map)
    }

    /**
     * Checks the last generated map: exactly playerCount start positions with none repeated; for
     * example 4, 9, 4, 17, 30 fails at the second 4.
     */
    fun areStartsValid(): Boolean {
        if (fieldModel!!.startPositions.size != playerCount) {
            return false
        }
        val numbers = HashSet<Int>()
        for (position in fieldModel!!.startPositions) {
            if (numbers.contains(position)) {
                return false
            }
            numbers.add(position)
        }
        return true
    }

    // Counts cells per row and per column, ignoring the outer lines; every remaining line must hold more cells than the size criteria
    fun hasFairDistribution(map: FieldModel): Boolean {
        val rows = LinkedHashMap<Int, Int>()
        val colums = LinkedHashMap<Int, Int>()
        var giveUpX = map.maxCellsX
        var giveUpY = map.maxCellsY
        var maxX = 0
        var maxY = 0
        for (cell in map.cells) {
            rows[cell.unitsX] = (rows[cell.unitsX] ?: 0) + 1
            colums[cell.unitsY] = (colums[cell.unitsY] ?: 0) + 1
            giveUpX = Math.min(giveUpX, cell.unitsX)
            maxX = Math.max(maxX, cell.unitsX)
            giveUpY = Math.min(giveUpY, cell.unitsY)
            maxY = Math.max(maxY, cell.unitsY)
        }
        val ignoreCount = getSizeCriteria(map)
        // Drops ignoreCount line keys counted in from each extreme; with NORMAL (3) and rows
        // spanning 0 to 9, rows 0-2 and 7-9 go and rows 3-6 must each hold at least 4 cells.
        for (i in 0 until ignoreCount) {
            rows.remove(giveUpX + i)
            rows.remove(maxX - i)
            colums.remove(giveUpY + i)
            colums.remove(maxY - i)
        }
        var allFine = false
        // If every line was removed, minOfOrNull yields null and Int.MAX_VALUE lets the check
        // pass.
        if ((rows.minOfOrNull { it.value } ?: Int.MAX_VALUE) > ignoreCount) {
            if ((colums.minOfOrNull { it.value } ?: Int.MAX_VALUE) > ignoreCount) {
                allFine = true
            }
        }
        logMessage("testing map size " + map.size + ", criteria " + ignoreCount + ", all fine " + allFine)
        return allFine
    }

    fun log(message: String) {
    }

    fun isCellFree(number: Int): Boolean {
        return isFreeAt(getColumn(number), getRow(number))
    }

    fun isFreeAt(x: Int, y: Int): Boolean {
        // Off-grid coordinates and forbidden slots holding Int.MAX_VALUE both count as not free.
        return x >= 0 && y >= 0 && x < fieldModel!!.maxCellsX && y < fieldModel!!.maxCellsY && field[x][y] == 0
    }

    // Random cell weight: 8 most of the time, otherwise 12
    fun pickWeight(): Int {
        // A float above 0.3 gives 8, so 8 comes up in about 70% of calls.
        return if (random.nextFloat() > 0.3f) 8 else 12
    }

    fun placeCell(col: Int, row: Int) {
        setCellValue(col, row, pickWeight())
    }

    fun setCellValue(col: Int, row: Int, value: Int) {
        // Occupied and off-grid spots are left unchanged and gain no links.
        if (isFreeAt(col, row)) {
            field[col][row] = value
            linkNeighbors(toIndex(col, row))
        }
    }

    /**
     * Row-major: with maxCellsX 10, (3, 2) gives 23, and getColumn and getRow turn 23 back into 3
     * and 2.
     */
    fun toIndex(x: Int, y: Int): Int {
        return y * fieldModel!!.maxCellsX + x
    }

    fun getColumn(index: Int): Int {
        return index % fieldModel!!.maxCellsX
    }

    fun getRow(index: Int): Int {
        return index / fieldModel!!.maxCellsX
    }

    fun isFirstColumn(index: Int): Boolean {
        // Equivalent to the column being 0, since getColumn already returns a value below
        // maxCellsX.
        return getColumn(index) % fieldModel!!.maxCellsX == 0
    }

    fun isStartPosition(startPositions: IntArray, number: Int): Boolean {
        // Reads only the first playerCount entries, so the array must hold at least that many.
        for (i in 0 until playerCount) {
            if (number == startPositions[i]) {
                return true
            }
        }
        return false
    }

    fun isAdjacentToStart(startPositions: IntArray, cell: Cell): Boolean {
        for (neighbor in cell.neighbors) {
            if (isStartPosition(startPositions, neighbor.number)) {
                return true
            }
        }
        return false
    }

    // Picks a random cell that is neither a start position nor next to one; where no such cell is
    // left (a small field), any cell that is no start position
    fun randomStartPosition(startPositions: IntArray): Int {
        // At least one cell must not be a start position, since nextInt on an empty pool throws.
        val free = cells.filter { !isStartPosition(startPositions, it.number) }
        val apart = free.filter { !isAdjacentToStart(startPositions, it) }
        val pool = apart.ifEmpty { free }
        return pool[random.nextInt(pool.size)].number
    }

    // Cells on the ragged right edge: last column of even rows, second to last of odd rows
    fun isStaggeredEdge(index: Int): Boolean {
        val column = getColumn(index)
        val row = getRow(index)
        // With maxCellsX 10, index 9 (row 0, column 9) and index 18 (row 1, column 8) are edges.
        return (column == fieldModel!!.maxCellsX - 1 && row % 2 == 0) ||
            (column == fieldModel!!.maxCellsX - 2 && row % 2 == 1)
    }

    // Links a cell to its hexagonal neighbours; odd rows are shifted by half a cell
    fun linkNeighbors(number: Int) {
        // Odd rows make the step down one larger and the step up one smaller. With maxCellsX 10,
        // cell 23 (row 2) links 22, 24, 33, 32, 13 and 12, while cell 13 (row 1) links 12, 14, 24,
        // 23, 4 and 3. Targets may still be empty slots at this point.
        var width = fieldModel!!.maxCellsX
        var neighborsCount = fieldModel!!.maxCellsX
        if (getRow(number) % 2 == 1) {
            width++
            neighborsCount--
        }
        var neighbor = number - 1
        if (!isStaggeredEdge(neighbor)) {
            addLink(number, neighbor)
        }
        neighbor = number
        if (!isStaggeredEdge(neighbor)) {
            addLink(number, neighbor + 1)
        }
        addLink(number, neighbor + width)
        if (!isFirstColumn(number)) {
            addLink(number, neighbor + width - 1)
        }
        addLink(number, neighbor - neighborsCount)
        val link = neighbor - neighborsCount - 1
        if (!isStaggeredEdge(link)) {
            addLink(number, link)
        }
    }

    fun addLink(from: Int, to: Int) {
        // Indexes outside 0 until cellCount are dropped, so links beyond the first or last row
        // vanish.
        if (from >= 0 && to >= 0 && from < cellCount && to < cellCount) {
            router!!.add(from, to)
            cellsWithNeighbors.add(from)
            cellsWithNeighbors.add(to)
        }
    }

    fun disableCell(number: Int) {
        // This removes only this cell's entry from the set.
        cellsWithNeighbors.remove(number)
        router!!.disableForNumber(number)
    }

    fun hasNeighbors(index: Int): Boolean {
        return cellsWithNeighbors.contains(index)
    }

    // Every second row has no cell in the last column
    fun markForbiddenCells() {
        // Starts at row 1 and steps by two; it runs before prepareLayout, so isFreeAt already
        // rejects these slots during layout.
        var i = 1
        while (i < fieldModel!!.maxCellsY) {
            field[fieldModel!!.maxCellsX - 1][i] = Int.MAX_VALUE
            log("add forbidden $i")
            i += 2
        }
    }

    fun buildCellList() {
        // Walks column by column, so cells are ordered by x first; slots holding 0 or
        // Int.MAX_VALUE are skipped.
        cells.clear()
        val maxX = fieldModel!!.maxCellsX
        for (i in 0 until maxX) {
            val maxY = fieldModel!!.maxCellsY
            for (j in 0 until maxY) {
                if (field[i][j] > 0 && field[i][j] < Int.MAX_VALUE) {
                    cells.add(Cell.obtainCell(toIndex(i, j), i, j, 0, field[i][j], null))
                }
            }
        }
    }

    fun disableBlockedCells() {
        // Disables each empty or forbidden slot, including those that linkNeighbors linked to
        // before they were known to stay empty.
        for (x in 0 until fieldModel!!.maxCellsX) {
            for (y in 0 until fieldModel!!.maxCellsY) {
                val value = field[x][y]
                if (value == 0 || value == Int.MAX_VALUE) {
                    disableCell(toIndex(x, y))
                }
            }
        }
    }

    fun generateField(map: FieldModel) {
        fieldModel = map
        map.defective = false
        // A fresh grid, cell set, list and router are made on every attempt, so nothing carries
        // over from a rejected layout.
        field = Array(map.maxCellsX) { Array(map.maxCellsY) { 0 } }
        // This total grid size is the upper bound addLink checks indexes against.
        cellCount = map.maxCellsX * map.maxCellsY
        cellsWithNeighbors = LinkedHashSet()
        cells = LinkedList()
        router = Router()
        // Forbidden marks come before layout, and disabling comes before the cell list. The model
        // lists are updated before findConnections, and start positions are created last.
        markForbiddenCells()
        prepareLayout()
        disableBlockedCells()
        buildCellList()
        map.cells = CellList(cells.size)
        for (cellCreate in cells) {
            map.cells.add(cellCreate)
        }
        map.numberMap = CellNumberMap(cells.size)
        map.reInitNumberMap()
        map.router = router
        map.updateLists()
        onFieldReady(map)
        onConnectionsReady(map, findConnections(map))
        map.startPositions = createStartPositions()
        map.generationTime = System.currentTimeMillis()
    }

    abstract fun prepareLayout()

    abstract fun onFieldReady(map: FieldModel)

    abstract fun onConnectionsReady(map: FieldModel, connections: Set<Int>)

    // Depth-first walk from the first cell; counts the reachable cells and collects the router keys of the walked links
    fun findConnections(map: FieldModel): Set<Int> {
        val visited = HashSet<Cell>()
        val stack = Stack<Cell>()
        // Needs at least one built cell; cells[0] is the first one in column order.
        stack.push(cells[0])
        val connections: MutableSet<Int> = LinkedHashSet()
        map.updateLists()
        while (stack.size > 0) {
            val cell = stack.pop()
            visited.add(cell)
            for (neighbor in cell.neighbors) {
                // A cell already on the stack is not pushed again, so each cell is pushed once and
                // each recorded key is the link through which a cell was first reached.
                if (!visited.contains(neighbor) && !stack.contains(neighbor)) {
                    stack.push(neighbor)
                    connections.add(Router.calculateKey(cell.number, neighbor.number))
                }
            }
        }
        reachableCount = visited.size
        return connections
    }

    // Generates until all cells are connected and the map is fair; after five seconds an unfair map is accepted
    fun generateUntilValid(map: FieldModel): FieldModel {
        val startTime = System.currentTimeMillis()
        retries = 0
        // Works on a copy, so the caller's map only receives an accepted result, apart from its
        // defective flag.
        val workingMap = FieldModel()
        workingMap.copyFrom(map)
        while (true) {
            generateField(workingMap)
            val generationTime = System.currentTimeMillis() - startTime
            // A disconnected layout is retried no matter how much time has passed.
            if (reachableCount != workingMap.cells.size) {
                continue
            }
            if (!(hasFairDistribution(workingMap) && areStartsValid())) {
                map.defective = true
                retries++
                log("Found tie situation, map considered DEFECTIVE")
                // For example, an unfair map at 3 s is retried, while one at 6 s falls through and
                // is accepted.
                if (generationTime <= 5000L) {
                    continue
                }
            }
            // retryTotal lives in the companion and is shared by all generators. retries is reset
            // at the start of each call, so it counts this call only.
            retryTotal += retries
            logMessage("generation retries: " + retries + ", (" + retryTotal + " total)")
            map.copyFrom(workingMap)
            return map
        }
    }

    fun getSizeCriteria(map: FieldModel): Int {
        // The same number sets how many edge lines hasFairDistribution ignores and the count each
        // remaining line must exceed.
        return when (map.size) {
            FieldSize.SMALL -> 1
            FieldSize.NORMAL -> 3
            FieldSize.LARGE, FieldSize.XLARGE -> 4
            FieldSize.XXLARGE -> 5
            else -> throw IllegalArgumentException("unknown filed size: " + map.size.name)
        }
    }

    companion object {
        @JvmStatic
        val playerCount = 5
        private var retryTotal = 0
    }
}
