package unnamed

import com.badlogic.gdx.math.GeometryUtils
import com.badlogic.gdx.math.Intersector
import com.badlogic.gdx.math.Vector2

/**
 * One tile of the team map: its outline as x, y pairs in the map's coordinates.
 */
class CellShape(val vertices: FloatArray) {

    fun centroid(): Vector2 = GeometryUtils.polygonCentroid(vertices, 0, vertices.size, Vector2())

    fun contains(x: Float, y: Float): Boolean = Intersector.isPointInPolygon(vertices, 0, vertices.size, x, y)
}
