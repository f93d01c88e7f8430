package unnamed

class ParticleActor(name : String, x: Float, y: Float) : Actor() {
    val effect = ParticleEffect()
    val position = Vector2()


    init {
        // Images named in the effect file are resolved from the same effects/ directory.
        effect.load(Assets.repository.resolve("effects/$name"), Assets.repository.resolve("effects/"))
        effect.start()
        effect.setPosition(x, y)
        position.set(x, y)
    }

    override fun draw(batch: SpriteBatch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        effect.draw(batch, Assets.camera.combinedMatrix())
    }

    override fun update(delta: Float) {
        super.update(delta)

        effect.update(delta)
    }

    override fun setTint(color: Color) {
        super.setTint(color)

        // Only the first RGB entry of each emitter's tint is overwritten; later entries stay.
        effect.emitters.forEach { emitter ->
            val fs = emitter.tint.colors

            fs[0] = color.r
            fs[1] = color.g
            fs[2] = color.b

        }
    }

    /**
     * Reports the stored spawn point rather than the Actor's own coordinates.
     */
    override fun getX(): Float = position.x
    override fun getY(): Float = position.y
}
