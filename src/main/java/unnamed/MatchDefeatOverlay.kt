/*
 * Builds a popup with three centred black text lines and two icon buttons that slide in from
 * opposite sides with an exponential ease-out. Pressing submit opens a new game. If a match is
 * saved, it is then forced to a loss, its result is submitted to the game's result store, and the
 * saved copy is cleared.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Expo
import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.InfluenceGame
import com.badlogic.gdx.utils.Align

class MatchDefeatOverlay(private val startScreen: StartScreen) : PopupFrame() {
    init {
        this.background()

        val texts = GameDialogTexts
        val style = TextStyle
        val textColor = Color.BLACK

        val heading = TextElement()
        heading.setText(texts.label)
        heading.setFont(style.title())
        heading.getColor().set(textColor)
        heading.setX(LayoutHelper.centerX(screen))
        heading.setY(748f)
        heading.setAlignment(Align.center)
        heading.updateLayout()
        addActor(heading)

        val subtitle = TextElement()
        subtitle.setText(texts.subtitle)
        subtitle.setFont(style.regular())
        subtitle.getColor().set(textColor)
        subtitle.setX(LayoutHelper.centerX(screen))
        subtitle.setY(692f)
        subtitle.setAlignment(Align.center)
        subtitle.updateLayout()
        addActor(subtitle)

        val hint = TextElement()
        hint.setText(texts.hint)
        hint.setFont(style.regular())
        hint.getColor().set(textColor)
        hint.setX(LayoutHelper.centerX(screen))
        hint.setY(647f)
        hint.setAlignment(Align.center)
        hint.updateLayout()
        addActor(hint)

        val closeButton = IconButton(
            startScreen,
            skin.findRegion("buttons/crossIcon")
                ?: skin.findRegion(AtlasUtils.alternateName("buttons/crossIcon"))!!,
            skin.findRegion("buttons/crossIconMask")
                ?: skin.findRegion(AtlasUtils.alternateName("buttons/crossIconMask"))!!,
            AuthorColors.RED.main,
            2,
        )
        // Placed at x -139 and tweened to a target of 201 over 0.8 of the medium duration,
        // decelerating as it arrives.
        closeButton.setX(-139f)
        closeButton.setY(480f)
        Tween
            .to(closeButton, 1, 0.8f * Durations.medium)
            .target(
                201f
            )
            .ease(Expo.OUT)
            .start(config)
        addActor(closeButton)

        val submitButton = IconButton(
            startScreen,
            skin.findRegion("buttons/approveIcon")
                ?: skin.findRegion(AtlasUtils.alternateName("buttons/approveIcon"))!!,
            skin.findRegion("buttons/approveIconMask")
                ?: skin.findRegion(AtlasUtils.alternateName("buttons/approveIconMask"))!!,
            AuthorColors.GREEN.main,
            2
        )
        // Mirrors the close button from the right: placed at 720 and tweened to 368, which is 167
        // units right of the close button's final x.
        submitButton.setX(720f)
        submitButton.setY(480f)
        Tween
            .to(submitButton, 1, 0.8f * Durations.medium)
            .target(
                368f
            )
            .ease(Expo.OUT)
            .start(config)
        submitButton.onClick {
            // The new game is opened before the saved match is checked, so it opens even when
            // nothing is saved.
            startScreen.openNewGame()

            val store = MatchSaverHolder.getInstance()
            val m = store.getSavedMatch()
            // Without a saved match there is no result to record, and the handler stops here.
            if (m == null) return@onClick else {
                // The result is read only after forceLose, so the submitted result reflects the
                // forced state.
                m.forceLose()
                val result = m.result
                val app = screen.game as InfluenceGame
                val level: MatchResultStore = app.matchResultStore
                level.submit(result)
                store.store("1")
                store.clear()
            }
        }
        addActor(submitButton)
        closeListener()
    }
}
