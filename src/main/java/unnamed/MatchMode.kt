package unnamed

import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align

/**
 * The pause menu of a match (GameScreen.pauseMatch; MatchModeFactory picks one per match type):
 * its buttons fade in from below and leave to the menu, concede the match after a consent, or go
 * on with it. Closing it resumes the match.
 */
abstract class MatchMode(private val gameScreen: GameScreen) : PopupFrame() {

    init {
        background(backgroundColor = Theme.panelColor)
    }

    fun addChild(actor: Actor) = addActor(actor)

    fun addElement(actor: Actor) = addActor(actor)

    /**
     * Fades [button] in while [target] rises to [y], [delay] seconds after the first button.
     */
    fun addButton(button: Actor, target: Actor, y: Float, delay: Float = 0f) {
        Timeline.createParallel()
            .push(Tween.to(button, 5, Durations.medium).target(1f).delay(delay))
            .push(Tween.to(target, 2, Durations.medium).target(y).delay(delay))
            .start(config)
    }

    fun addFadingButton(button: Actor, target: Actor, y: Float, delay: Float = 0f) = addButton(button, target, y, delay)

    fun <T : Actor> addClickListener(actor: T, action: T.() -> Unit) = actor.onClick(action)

    /**
     * Shows [popup] in this menu's place; the match stays paused under it.
     */
    fun showOver(popup: Actor) {
        gameScreen.showPopup(popup)
        gameScreen.match.isPaused = true
    }

    fun show(screen: GameScreen, popup: Actor) = showOver(popup)

    fun onMenuPressed() {
        gameScreen.game.analytics.logPauseExitMenu()
        gameScreen.exitToMenu()
    }

    fun onMenuClicked() = onMenuPressed()

    fun onContinuePressed() {
        gameScreen.hidePopup()
    }

    fun onContinueClicked() = onContinuePressed()

    fun onConcedeClicked() {
        gameScreen.surrenderMatch()
    }

    /**
     * The consent's approve: the match is conceded.
     */
    fun onConcedeDeclined() = onConcedeClicked()

    fun onReplayPressed() {
        gameScreen.game.analytics.logPauseRestart()
        gameScreen.fadeOutAndExit()
    }

    /**
     * A round button of the skin's "buttons/<name>Icon" over its mask, faded out until shown.
     */
    fun iconButton(name: String, color: Color, x: Float): IconButton =
        IconButton(screen, skin.region("buttons/${name}Icon"), skin.region("buttons/${name}IconMask"), color, 2).apply {
            setPosition(x, 440f)
            getColor().a = 0f
        }

    fun addTitle() {
        val label = TextElement()
        label.setText(WinWarnings.RestartStrings.pause())
        label.setFont(TextStyle.title())
        label.setX(LayoutHelper.centerX(screen))
        label.setY(770f)
        label.setAlignment(Align.center)
        label.updateLayout()
        addElement(label)
    }

    /**
     * Places the visible buttons 139 apart, centred, and fades them in one after another.
     */
    fun layoutButtons(vararg buttons: IconButton) {
        val shown = buttons.filter { it.isVisible }
        val left = Dimensions.width / 2 - shown.size * 139f / 2
        shown.forEachIndexed { index, button ->
            button.x = left + index * 139f
            addButton(button, button, 571f, index * 0.1f)
        }
        buttons.forEach { addElement(it) }
    }
}

typealias PausePopup = MatchMode

typealias MenuBase = MatchMode

typealias OverlayBase = MatchMode

/**
 * The pause menu of a single match: menu, concede while the match runs, replay the same map,
 * continue.
 */
class SingleMatchMode(screen: GameScreen) : MatchMode(screen) {
    init {
        addTitle()
        val match = screen.match
        val menuButton = iconButton("menu", AuthorColors.menuColor(), 0f)
        addClickListener(menuButton) { onMenuPressed() }
        val concedeButton = iconButton("concede", AuthorColors.concedeColor(), 0f)
        concedeButton.isVisible = !match.isEnded
        addClickListener(concedeButton) {
            show(screen, ConsentPopup(ConcedeStrings, { show(screen, this@SingleMatchMode) }, { onConcedeClicked() }))
        }
        val replayButton = iconButton("replay", AuthorColors.replayColor(), 0f)
        addClickListener(replayButton) { onReplayPressed() }
        val continueButton = iconButton("continue", AuthorColors.continueColor(), 0f)
        addClickListener(continueButton) { onContinuePressed() }
        layoutButtons(menuButton, concedeButton, replayButton, continueButton)
    }
}

/**
 * The pause menu of a workshop map, a duels training or a mystic duel: menu, concede while the
 * match runs, continue.
 */
class WorkshopMatchMode(screen: GameScreen) : MatchMode(screen) {
    init {
        addTitle()
        val menuButton = iconButton("menu", AuthorColors.menuColor(), 0f)
        addClickListener(menuButton) { onMenuPressed() }
        val concedeButton = iconButton("concede", AuthorColors.concedeColor(), 0f)
        concedeButton.isVisible = !screen.match.isEnded
        addClickListener(concedeButton) {
            show(screen, ConsentPopup(ConcedeStrings, { show(screen, this@WorkshopMatchMode) }, { onConcedeClicked() }))
        }
        val continueButton = iconButton("continue", AuthorColors.continueColor(), 0f)
        addClickListener(continueButton) { onContinuePressed() }
        layoutButtons(menuButton, concedeButton, continueButton)
    }
}
