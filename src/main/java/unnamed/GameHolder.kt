package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import kotlinx.coroutines.launch
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Setting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.services.config.Prefs

/**
 * The running game and what hangs on it, for code that has no screen at hand.
 */
object GameHolder {
    val game: InfluenceGame
        get() = Gdx.app.applicationListener as InfluenceGame

    /**
     * The game's settings.
     */
    fun current(): Settings = SettingsProvider.settings()

    fun settings(): Settings = current()

    val settings: Settings
        get() = current()

    fun prefs(name: String): Prefs = game.platform.getPrefs(name)

    /**
     * The placeholder at once; the image from the address follows through onLoaded once it is
     * fetched, or its failure through onError.
     */
    @Suppress("UNUSED_PARAMETER")
    fun loadImage(
        actor: Actor,
        game: InfluenceGame,
        url: String,
        placeholder: TextureRegion,
        onLoaded: (TextureRegion) -> Unit,
        onError: (Throwable) -> Unit
    ): TextureRegion {
        game.scope.launch {
            try {
                onLoaded(unnamed.loadImage(url) ?: error("No image at $url"))
            } catch (e: Throwable) {
                onError(e)
            }
        }
        return placeholder
    }

    /**
     * The spinner of a screen's waits, in the middle of the screen.
     */
    inline fun <reified T : TurnIndicator> turnIndicatorFor(screen: BaseScreen<*>): T =
        TurnIndicator(LayoutHelper.centerX(screen), LayoutHelper.centerY(screen), 60f) as T

    /**
     * The choices of a setting, one for each of its values.
     */
    fun <T : Setting> toChoices(values: Array<T>): List<Choice<T>> = values.map { Choice(it) }

    /**
     * A plate of the colour under the group's children, as large as the group.
     */
    fun fillBackground(group: Group, color: Color) {
        group.addActorAt(0, ColoredActor(color, 0f, 0f, group.width, group.height))
    }
}
