package unnamed

import com.garvirel.influence.model.Cell

/** Other names the strategies and the generator give the cell list and the number map. */

fun <T> CellList<T>.asIterable(): Iterable<T> = this

object ArrayIterables {
    fun <T> iterate(items: CellList<T>): Iterable<T> = items
}

object ListUtils {
    fun count(items: CellList<*>): Int = items.size
}

fun Int?.orZero(): Int = this ?: 0

/**
 * Flood fill from start: a neighbour joins the area when accept(cell, neighbour) holds for a cell
 * already in it. The start cell is always in the area.
 */
fun collectArea(start: Cell, accept: (Cell, Cell) -> Boolean): Set<Cell> {
    val area = linkedSetOf(start)
    val queue = ArrayDeque(listOf(start))
    while (queue.isNotEmpty()) {
        val cell = queue.removeFirst()
        for (neighbor in cell.neighbors) {
            if (neighbor !in area && accept(cell, neighbor)) {
                area.add(neighbor)
                queue.addLast(neighbor)
            }
        }
    }
    return area
}
