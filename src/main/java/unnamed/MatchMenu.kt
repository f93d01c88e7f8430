/*
 * Builds the in-match menu from the current Match: a title, the menu, concede, replay and continue
 * icon buttons, and a hint image. Concede and replay share one x slot, and the match state decides
 * which of them, if either, is visible. The hint's region and the continue button's addButton
 * value also depend on whether the match has ended and on its turn. Every button and the hint
 * start at alpha 0.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import com.garvirel.influence.model.match.Match

class MatchMenu(gameScreen: GameScreen) : MenuBase(gameScreen) {
    /**
     * Narrows the inherited screen to GameScreen with a cast, which throws if it is any other
     * screen type.
     */
    override val screen: GameScreen
        get() = super.screen as GameScreen

    private val menuButton: IconButton
    private val replayButton: IconButton
    private val concedeButton: IconButton
    private val continueButton: IconButton

    private var hintPopup: RegionImage


    init {
        val match: Match = gameScreen.match

        val matchLabel = TextElement().apply {
            text = WinWarnings.RestartStrings.pause()
            font = TextStyle.title()
            x = LayoutHelper.centerX(screen)
            y = 770f
            alignment = 1
            updateLayout()
        }
        addChild(matchLabel)

        menuButton = IconButton(
            screen,
            skin.region("buttons/menuIcon"),
            skin.region("buttons/menuIconMask"),
            AuthorColors.instance.menuColor(),
            2,
        ).apply {
            x = 151.5f
            y = 440f
            color.a = 0f
        }
        addButton(menuButton, menuButton, 571f)
        menuButton.onClick {
            onMenuPressed()
        }
        addChild(menuButton)

        concedeButton = IconButton(
            screen,
            skin.region("buttons/concedeIcon"),
            skin.region("buttons/concedeIconMask"),
            AuthorColors.instance.concedeColor(),
            2,
        ).apply {
            x = menuButton.x + 139f
            y = 440f
            color.a = 0f
            // Concede is shown only while the match is still running.
            isVisible = !match.isEnded
        }
        addButton(concedeButton, concedeButton, 571f, 0.1f)
        concedeButton.onClick {
            // Declining the consent popup shows this menu again; approving calls
            // onConcedeDeclined.
            showOver(
                ConsentPopup(ConsentMessages.instance,
                    funcOnDecline = {showOver(this@MatchMenu)},
                    funcOnApprove = { onConcedeDeclined() }
                )
            )
        }
        addChild(concedeButton)

        replayButton = IconButton(
            screen,
            skin.region("buttons/replayIcon"),
            skin.region("buttons/replayIconMask"),
            AuthorColors.instance.replayColor(),
            2,
        ).apply {
            x = menuButton.x + 139f
            y = 440f
            color.a = 0f
            // Replay is shown only for an ended match past turn 1, so at most one of concede and
            // replay is visible, both at x 290.5.
            isVisible = match.isEnded && match.turn > 1
        }
        addButton(replayButton, replayButton, 571f, 0.1f)
        replayButton.onClick {
            showPausePopup()
        }
        addChild(replayButton)

        continueButton = IconButton(
            screen,
            skin.region("buttons/continueIcon"),
            skin.region("buttons/continueIconMask"),
            AuthorColors.instance.continueColor(),
            2,
        ).apply {
            x = concedeButton.x + 139f
            y = 440f
            color.a = 0f
        }
        addButton(
            continueButton,
            continueButton,
            571f,
            if (match.isEnded && match.turn < 2) 0.1f else 0.2f
        )
        continueButton.onClick {
            onContinuePressed()
        }
        addChild(continueButton)

        hintPopup = RegionImage().apply {
            x = 0f
            y = 500f
            color.a = 0f
        }
        when {
            !match.isEnded && match.turn < 2 -> "hints/hintFirstTurnBan"
            !match.isEnded -> "hints/hintDuelsReplay"
            match.isEnded && match.turn > 1 -> "hints/hintReplayStatistics"
            else -> "hints/hintFirstTurnBan"
        }.let { hintPopup.region = skin.region(it) }

        Tween.to(hintPopup, 5, 1.5f * Durations.medium).target(1f).start(config)
        addChild(hintPopup)

        // Only menu and continue show in this case, so they move from 151.5 and 429.5 to 221 and
        // 360.
        if (match.isEnded && match.turn < 2) {
            menuButton.x = 221f
            continueButton.x = menuButton.x + 139f
        }
    }


    private fun showPausePopup() {
        screen.openInBrowser("pause_popup")
    }

}
