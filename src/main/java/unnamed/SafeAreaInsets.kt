package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Stage

/**
 * The device's cut-outs (notch, gesture bar) in world units of the stage.
 */
object SafeAreaInsets {
    fun topInset(stage: Stage): Float = Gdx.graphics.safeInsetTop * stage.viewport.worldHeight / Gdx.graphics.height

    /**
     * The room the device keeps at the bottom, in the world's units.
     */
    fun bottomPadding(platform: PlatformServices): Float = ScreenMetrics.bottomInset(platform)

    fun bottomInset(stage: Stage): Float = Gdx.graphics.safeInsetBottom * stage.viewport.worldHeight / Gdx.graphics.height
}

typealias SafeArea = SafeAreaInsets
