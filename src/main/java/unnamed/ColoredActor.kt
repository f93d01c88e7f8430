package unnamed

class ColoredActor(color: Color = Color.WHITE) : yp7() {
    private var renderer: BorderRenderer? = null

    init {
        q0(color)
    }

    constructor(
        color: Color,
        x: Float, y: Float,
        width: Float, height: Float
    ): this(color) {
        o0(x, y, width, height)
    }

    override fun draw(batch: ov, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        // Created on the first draw because it needs the batch. Later draws reuse it with that
        // first batch.
        if (renderer == null) {
            renderer = BorderRenderer(batch, RendererFactory.create())
        }
        val tint = K().b().also { c ->
            c.d = s46.f(K().d, parentAlpha)
        }
        renderer!!.e(tint)
        // rotation converted from degrees to radians
        renderer!!.i(a0(), c0(), Z(), M(), T() * 0.017453292f)
    }
}
