/*
 * Covers the camera's visible world with one colour whose alpha scene2d actions animate: a fight
 * result jumps to a quarter alpha and fades out, while a match result fades in to 0.3 and stays.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions

/**
 * A glow of a player's colour over the whole visible field: a short flash after a fight, and a
 * lasting one when the match ends.
 */
class BacklightEffect : Actor() {
    /**
     * Made on the first draw, because it needs the batch that draw receives, and reused after
     * that.
     */
    private var renderer: BorderRenderer? = null

    init {
        // Keeps the glow out of hit detection, so it never takes a touch.
        touchable = Touchable.disabled
        // Starts fully transparent, so draw skips it until a result is shown.
        color = Color.CLEAR
    }

    fun showFightResult(glow: Color) {
        // Clearing first stops an earlier fade from fighting the new one.
        clearActions()
        color.set(glow.r, glow.g, glow.b, 0.25f)
        addAction(Actions.fadeOut(0.4f))
    }

    fun showMatchResult(glow: Color) {
        clearActions()
        color.set(glow.r, glow.g, glow.b, 0f)
        addAction(Actions.alpha(0.3f, 1f))
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (color.a <= 0f) return
        val camera = stage.camera
        // The camera's centre and the viewport's world size cover what is on screen wherever the
        // camera has moved.
        val width = stage.viewport.worldWidth
        val height = stage.viewport.worldHeight
        val renderer = renderer ?: BorderRenderer(batch, RendererFactory.create()).also { renderer = it }
        // A copy, so the parent's alpha leaves the actor's own colour unchanged.
        renderer.setColor(color.cpy().apply { a *= parentAlpha })
        renderer.filledRectangle(camera.position.x - width / 2, camera.position.y - height / 2, width, height, 0f)
    }
}

object BacklightColors {
    val BACKLIGHT_LOSE: Color = AuthorColors.RED.main
}
