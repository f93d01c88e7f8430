/*
 * Builds CellShape vertex arrays from coordinate pairs while widening one bounding box across
 * every call. It then recentres and rescales the shapes in place against that box. Call
 * buildPolygon for all shapes first, so the bounds are complete, then call normalizePolygons. The
 * bounds start inverted, so the first counted point sets all four of them.
 */
package unnamed

import com.badlogic.gdx.math.Vector2

class PolygonBuilder {
    var coordinateCount: Int = 0
        private set

    var minX: Float = Float.MAX_VALUE
        private set

    var maxX: Float = -Float.MAX_VALUE
        private set

    var minY: Float = Float.MAX_VALUE
        private set

    var maxY: Float = -Float.MAX_VALUE
        private set

    val width: Float
        get() = maxX - minX

    val height: Float
        get() = maxY - minY

    fun buildPolygon(
        geoVertices: List<FloatArray>,
        scale: Float = 1f,
        countMinMax: Boolean = true,
    ): CellShape {
        // Flat layout x0, y0, x1, y1 and so on; each input array supplies only its first two
        // entries.
        val vertices = FloatArray(geoVertices.size * 2)

        geoVertices.forEachIndexed { i, coordinate ->
            val x = coordinate[0] * scale
            val y = coordinate[1] * scale

            vertices[i * 2 + 0] = x
            vertices[i * 2 + 1] = y

            // When false, points are stored but the bounds and width and height ignore them.
            if (countMinMax) {
                if (x < minX) {
                    minX = x
                }
                if (x > maxX) {
                    maxX = x
                }
                if (y < minY) {
                    minY = y
                }
                if (y > maxY) {
                    maxY = y
                }
            }

            // Counts floats rather than points, across all calls: two 3-vertex polygons give 12.
            coordinateCount += 2
        }
        return CellShape(vertices)
    }

    fun normalizePolygons(polygons: Collection<CellShape>) {
        // Midpoint of the box; for example, x from -2 to 6 gives center.x = 2.
        val center = Vector2(minX, minY).lerp(Vector2(maxX, maxY), 0.5f)
        log("center = $center")

        for (polygon in polygons) {
            val vertices = polygon.vertices
            // Centre each coordinate on the bounding box, then scale and offset it.
            vertices.forEachIndexed { index, vertex ->
                val x = vertex - if (index % 2 == 0) center.x else center.y
                // Even indices are x and odd ones are y; an x equal to center.x ends up at -15.
                vertices[index] = (x * 33.15f) + if (index % 2 == 0) -15f else 28f
            }
        }
    }
}
