package unnamed

class SizedBox(size: Float) : LayoutActor() {
    init {
        setSize(size)
    }

    /**
     * Width and height always get the same value, keeping the box square.
     */
    fun setSize(size: Float) {
        setWidth(size)
        setHeight(size)
    }
}
