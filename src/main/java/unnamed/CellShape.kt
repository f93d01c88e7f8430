package unnamed

import com.badlogic.gdx.math.GeometryUtils
import com.badlogic.gdx.math.Intersector
import com.badlogic.gdx.math.Vector2

/**
 * A point of the team map, in the map's coordinates.
 */
typealias Point = Vector2

/**
 * One tile of the team map: its outline as x, y pairs in the map's coordinates.
 */
class CellShape(val vertices: FloatArray) {

    fun centroid(): Point = GeometryUtils.polygonCentroid(vertices, 0, vertices.size, Point())

    fun contains(x: Float, y: Float): Boolean = Intersector.isPointInPolygon(vertices, 0, vertices.size, x, y)
}
