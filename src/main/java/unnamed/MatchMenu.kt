package unnamed

import com.garvirel.influence.model.match.Match

/**
 * Pause menu for a match. Which buttons and which hint appear depends on whether the match has
 * ended and on the turn count.
 */
class MatchMenu(gameScreen: GameScreen) : MenuBase(gameScreen) {
    private val screen: GameScreen = gameScreen

    private val menuButton: IconButton
    private val replayButton: IconButton
    private val concedeButton: IconButton
    private val continueButton: IconButton

    private var hintPopup: RegionImage


    init {
        val match: Match = gameScreen.match

        val matchLabel = TextElement().apply {
            text = RestartStrings.instance.pause()
            font = FontFactory.create(TextStyle.DEFAULT)
            y = with(Placement) { this@MatchMenu.viewport.topAligned() }
            x = 770f
            alignment = 1
            updateLayout()
        }
        addChild(matchLabel)

        menuButton = IconButton(
            screen,
            skin.findStrict("buttons/menuIcon"),
            skin.findStrict("buttons/menuIconMask"),
            AuthorColors.instance.menuColor(),
            2,
        ).apply {
            y = 151.5f
            x = 440f
            tint.alpha = 0f
        }
        addButton(menuButton, menuButton, 571f)
        menuButton.onClick {
            onMenuPressed()
        }
        addChild(menuButton)

        concedeButton = IconButton(
            screen,
            skin.findStrict("buttons/concedeIcon"),
            skin.findStrict("buttons/concedeIconMask"),
            AuthorColors.instance.concedeColor(),
            2,
        ).apply {
            // Concede and replay share this slot. Concede needs a running match and replay an
            // ended one, so at most one of them is ever visible.
            y = menuButton.y + 139f
            x = 440f
            tint.alpha = 0f
            isVisible = !match.isEnded
        }
        addButton(concedeButton, concedeButton, 571f, 0.1f)
        concedeButton.onClick {
            screen.showOver(
                ConsentPopup(ConsentMessages.instance,
                    onAccept = {screen.showOver(this)},
                    onDecline = { onConcedeDeclined() }
                )
            )
        }
        addChild(concedeButton)

        replayButton = IconButton(
            screen,
            skin.findStrict("buttons/replayIcon"),
            skin.findStrict("buttons/replayIconMask"),
            AuthorColors.instance.replayColor(),
            2,
        ).apply {
            y = menuButton.y + 139f
            x = 440f
            tint.alpha = 0f
            isVisible = match.isEnded && match.turn > 1
        }
        addButton(replayButton, replayButton, 571f, 0.1f)
        replayButton.onClick {
            showPausePopup()
        }
        addChild(replayButton)

        continueButton = IconButton(
            screen,
            skin.findStrict("buttons/continueIcon"),
            skin.findStrict("buttons/continueIconMask"),
            AuthorColors.instance.continueColor(),
            2,
        ).apply {
            y = concedeButton.y + 139f
            x = 440f
            tint.alpha = 0f
        }
        // When the match ended before turn 2, the middle slot is empty, so continue takes the same
        // 0.1 value as that slot. Otherwise it takes 0.2.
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
            y = 0f
            x = 500f
            tint.alpha = 0f
        }
        when {
            !match.isEnded && match.turn < 2 -> "hints/hintFirstTurnBan"
            !match.isEnded -> "hints/hintDuelsReplay"
            // An ended match with turn below 2 falls to else and reuses the first-turn hint.
            match.isEnded && match.turn > 1 -> "hints/hintReplayStatistics"
            else -> "hints/hintFirstTurnBan"
        }.let { hintPopup.region = skin.findStrict(it) }

        startTween(tween(hintPopup, 5, Durations.veryLong, 1f))
        addChild(hintPopup)

        // Neither concede nor replay is visible here, so the two remaining buttons close the gap.
        // Normally they sit at 151.5, 290.5 and 429.5; here menu is at 221 and continue at 360.
        // This runs after addButton, so only y changes.
        if (match.isEnded && match.turn < 2) {
            menuButton.y = 221f
            continueButton.y = menuButton.y + 139f
        }
    }


    /**
     * Only a DuelsGameScreen opens anything; on other screens the replay button does nothing.
     */
    private fun showPausePopup() {
        screen.let {
            if (it is DuelsGameScreen) {
                it.openInBrowser("pause_popup")
            }
        }
    }

}
