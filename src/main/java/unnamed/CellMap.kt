/*
 * Loads island polygons from a bundled GeoJSON file, normalizes them and gives each cell a public
 * id per land, then tracks live tile state for every cell. prepareCollection fills the properties,
 * shapes, centroids and public-id index, and onFullMapUpdate runs it lazily through
 * prepareIfEmpty. After that, onFullMapUpdate and onTileUpdate pass TileData through updateCell,
 * which builds a MapTileInfo with the contesting teams and reports it through onCellUpdated. The
 * score helpers then total and rank teams across all cell states.
 */
package unnamed

import com.google.gson.Gson
import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.GeoCellProperties
import com.garvirel.influence.backend.response.GeoCollection
import com.garvirel.influence.backend.response.GeoMap
import com.garvirel.influence.backend.response.GlobalMapRules
import com.garvirel.influence.backend.response.TileData
import com.garvirel.influence.backend.response.score
import com.badlogic.gdx.math.Vector2

class CellMap(
    private val myTeamId: String,
    val rules: GlobalMapRules,
    private val onFullUpdateDone: () -> Unit,
) {

    private val gson = Gson()
    /**
     * Centroid is taken after normalization, and land is null when the cell's state maps to no
     * land.
     */
    data class Calculated(val centroid: Vector2, val publicId: String, val land: LandType?)

    private val cellProperties: MutableMap<Int, GeoCellProperties> = newCellMap()
    private val calculatedCells: MutableMap<Int, Calculated> = newCellMap()
    private val cellShapes: MutableMap<Int, CellShape> = newCellMap()
    private val cellStates: MutableMap<Int, MapTileInfo> = newCellMap()
    private var myAttackedCells: MutableSet<String> = mutableSetOf()
    /**
     * Marks cells that have had a single-tile update, and its size is compared with cellStates to
     * detect when every cell has been updated.
     */
    private val updatedCells: MutableMap<Int, Boolean> = newCellMap()
    private val idByPublicId: MutableMap<String, Int> = mutableMapOf()
    private val bounds: PolygonBuilder = PolygonBuilder()
    private val unusedCache: MutableMap<Int, Any> = newCellMap()
    /**
     * Replace this before the first full update, or the per-cell notifications are ignored.
     */
    var onCellUpdated: (Int, MapTileInfo) -> Unit = NoOpCellListener

    fun prepareCollection() {
        val started = System.currentTimeMillis()
        log("Collection preparation started")

        // Only island features enter the maps, so any other id is missing from cellProperties and
        // isIsland returns false for it.
        val islands = loadGeoCollection().features.filter { it.properties.type == "island" }
        var minHeight = 100
        var maxHeight = 100
        for (feature in islands) {
            val id = feature.properties.id
            cellProperties[id] = feature.properties
            cellShapes[id] = bounds.buildPolygon(feature.geometry.vertices)
            val height = feature.properties.height
            if (minHeight > feature.properties.height) {
                minHeight = height
            }
            if (maxHeight < feature.properties.height) {
                maxHeight = height
            }
        }
        // Normalization waits until every polygon is built, because the bounds span the whole set,
        // and centroids are computed afterwards in normalized coordinates.
        bounds.normalizePolygons(cellShapes.values)

        // Public ids are numbered per land in the order cells were read
        val landCounters = mutableMapOf<LandType?, Int>()
        // For example, two cells of land A get indices 0 and 1, while a later land B cell gets 0.
        for ((id, shape) in cellShapes) {
            val props = cellProperties[id]
            // A cell without properties is treated as state 0.
            val land = landFor(props?.state ?: 0)
            val index = landCounters[land] ?: 0
            val publicId = if (land != null) {
                landCounters[land] = index + 1
                publicIdFor(land, index) ?: "WRONG_LAND_ID"
            } else {
                "WRONG_LAND_ID"
            }
            calculatedCells[id] = Calculated(shape.centroid(), publicId, land)
            idByPublicId[publicId] = id
        }

        log("Collection preparation finished in ${System.currentTimeMillis() - started}ms")
        log("Max coords are [${bounds.minX},${bounds.maxX}],[${bounds.minY},${bounds.maxY}]")
        log("Vertices count ${bounds.coordinateCount}")
        log("Max map size (${bounds.width}, ${bounds.height})")
    }

    private fun isCoastlineContested(id: Int, map: TileData): Boolean {
        // The coastline rule applies only while this team has attacked no cell and IslandRules
        // counts it as an island team.
        val initialCoastline =  myAttackedCells.isEmpty() && IslandRules.isIslandTeam(myTeamId)
        if (!initialCoastline) {
            return false
        }

        // Contested when any neighbour is not an island and the defender score is below the
        // threshold: takeIf yields null only when the score is below it, so with threshold 50 a
        // score of 30 counts as contested.
        return getCellProperties(id).neighbors
            .any { !isIsland(it) }
            .let { hasCoastline ->
                if (!hasCoastline) false
                else
                    1.takeIf {
                        (map.defenderScore?.score()).orZero() >= rules.coastlineDefenceThreshold
                    } == null
            }
    }

    private fun findContestingTeams(id: Int, map: TileData): Set<String> {
        val defenders = map.defenderTeam
        // Neighbours with no state yet resolve to MapTileInfo.EMPTY, and null defender teams are
        // dropped by mapNotNull.
        val contestigTeams = getCellProperties(id).neighbors.mapNotNull {
            getCellState(it).tileData
                .defenderTeam
                .takeIf { d -> d != defenders }
        }.toSet()

        return contestigTeams + (
            if (isCoastlineContested(id, map)) setOf(myTeamId)
            else setOf()
        )
    }

    fun getCalculated(id: Int) = calculatedCells[id]!!

    fun getCentroid(id: Int) = getCalculated(id).centroid

    fun forEachCellId(block: (Int) -> Unit) {
        cellProperties.keys.forEach { block(it) }
    }

    /**
     * Scans every shape in turn, returns the first one containing the point, and returns null when
     * none does.
     */
    fun findCellAt(x: Float, y: Float) = cellShapes.firstNotNullOfOrNull { (id, shape) ->
        id.takeIf {
            shape.contains(x, y)
        }
    }

    private fun <V> newCellMap(): MutableMap<Int, V> =
        mutableMapOf()

    private fun isIsland(id: Int) = cellProperties[id].let {
        it?.type == "island"
    }

    private fun loadGeoCollection(): GeoCollection {
        val file = "globalmap/zeithalt/main.geojson"
        return gson.fromJson(Assets.repository.resolve(file).readString(), GeoCollection::class.java)
    }

    /**
     * An unknown public id gives an empty list, and neighbours without state are skipped.
     */
    fun getNeighborCells(publicId: String) =
        idByPublicId[publicId]
            ?.let { getCellProperties(it).neighbors }
            ?.mapNotNull { cellStates[it] }
                ?: emptyList()

    fun onFullMapUpdate(map: GeoMap?) {
        if (map == null)
            return

        // Shapes and the public-id index must exist before updateCell looks ids up.
        prepareIfEmpty()

        val started = System.currentTimeMillis()
        log("onFullMapUpdate started")

        cellStates.clear()
        // The first pass stores every cell with no enemies, so that neighbour lookups in the
        // second pass see complete state. Each cell therefore fires onCellUpdated twice.
        map.data.forEach {
            updateCell(it.key, it.value, false)
        }
        map.data.forEach {
            updateCell(it.key, it.value, true)
        }
        onFullUpdateDone()

        log("FullMapUpdate finished in ${System.currentTimeMillis() - started}ms (prepare NOT included)")
    }

    fun onTileUpdate(publicId: String, data: TileData?) {
        if (data == null)
            return

        // Throws for a public id that was not prepared.
        val cellId = idByPublicId[publicId]!!

        val prevSize = myAttackedCells.size

        cellStates.remove(cellId)

        updateCell(publicId, data, true)

        // True only on the first single-tile update for this cell.
        val stateChanged = updatedCells[cellId] != true
        updatedCells[cellId] = true

        val lastUpdate = updatedCells.values.size == cellStates.keys.size
        val attackedNumChanged = myAttackedCells.size > prevSize

        // Returns early only on a cell's first update, while some cells are still unupdated and no
        // new own attack appeared. Otherwise every cell is recomputed, because contest sets depend
        // on neighbours and on myAttackedCells.
        if (stateChanged && !lastUpdate && !attackedNumChanged)
            return

        cellStates.values.forEach {
            updateCell(it.publicId, it.tileData, true)
        }
    }

    private fun updateCell(id: String, map: TileData, fullUpdate: Boolean) {
        if (map.attackerTeam == myTeamId)
            // Nothing here removes entries, so once a cell is added the coastline rule stays off.
            myAttackedCells.add(id)

        val build = idByPublicId[id]
        val cellId = build!!

        val info = MapTileInfo(
            publicId = id,
            enemies = if (fullUpdate) findContestingTeams(cellId, map) else setOf(),
            tileData = map,
            myTeamId = myTeamId,
        )

        cellStates[cellId] = info
        onCellUpdated(cellId, info)
    }

    fun getShape(id: Int) = cellShapes[id]!!

    fun prepareIfEmpty(): Boolean {
        if (cellShapes.isEmpty()) {
            prepareCollection()
            return true
        }
        return false
    }

    fun getCellProperties(id: Int) = cellProperties[id]!!

    fun getCellData(id: Int) = cellStates[id]?.dominantTeam.color()

    /**
     * Sums combinedScores per team over all cells; for example, 3 and 4 for one team give 7.
     */
    fun getScoreByLands() =
        cellStates.values.fold(mutableMapOf<String, Int>()) { m, d ->
            m.apply {
                d.combinedScores.forEach { (team, score) ->
                    this[team] = this[team].orZero() + score
                }
            }
        }

    /**
     * Drops totals of zero or less and aliases IslandRules cannot resolve. The stable final sort
     * orders by descending score, so the earlier sortedByValue order only decides ties.
     */
    fun rankTeams(scoreByLands: Map<String, Int>): List<Pair<GlobalMapTeam, Int>> =
        scoreByLands.filter { 0 < it.value }
            .sortedByValue()
            .mapNotNull { (alias, score) ->
                IslandRules.findTeam(alias)?.let { it to score }
            }.sortedWith(ScoreDescendingComparator())

    fun getCellState(id: Int) =
         cellStates[id] ?: MapTileInfo.EMPTY
}

object NoOpCellListener : (Int, MapTileInfo) -> Unit {
    override fun invoke(id: Int, state: MapTileInfo) {
//        ignore
    }
}
