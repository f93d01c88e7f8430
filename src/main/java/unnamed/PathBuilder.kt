package unnamed

/**
 * Path points come from moveTo and lineTo; render takes a BoardModel and BoardView.
 */
interface PathBuilder {
    fun moveTo(x: Float, y: Float)
    fun lineTo(x: Float, y: Float)
    fun render(model: BoardModel, view: BoardView)
    fun getWidth(): Float
    fun getHeight(): Float
    fun getPosition(): Vector2
    fun getBounds(): BoundingBox
}
