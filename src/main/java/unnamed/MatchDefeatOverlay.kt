package unnamed

import com.garvirel.influence.InfluenceGame

/**
 * Defeat popup. Approving force-loses the saved match, reports its result to the game level, and
 * clears the store.
 */
class MatchDefeatOverlay(private val startScreen: StartScreen) : PopupFrame() {
    init {
        initFrame(this)

        val texts = GameDialogTexts.instance()
        val style = TextStyle.instance
        val textColor = Color.BLACK

        val heading = TextElement()
        heading.setText(texts.getLabel())
        heading.setFont(big(style))
        heading.getColor().set(textColor)
        heading.setX(offsetX(getScreen()))
        heading.setY(748f)
        heading.setAlignment(heading.getAlignment())
        heading.updateLayout()
        addElement(heading)

        val subtitle = TextElement()
        subtitle.setText(texts.getSubtitle())
        subtitle.setFont(label(style))
        subtitle.getColor().set(textColor)
        subtitle.setX(offsetX(getScreen()))
        subtitle.setY(692f)
        subtitle.setAlignment(subtitle.getAlignment())
        subtitle.updateLayout()
        addElement(subtitle)

        val hint = TextElement()
        hint.setText(texts.getHint())
        hint.setFont(label(style))
        hint.getColor().set(textColor)
        hint.setX(offsetX(getScreen()))
        hint.setY(647f)
        hint.setAlignment(hint.getAlignment())
        hint.updateLayout()
        addElement(hint)

        val closeButton = IconButton(
            startScreen,
            AtlasUtils.findRegion(skin, "buttons/crossIcon")
                ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/crossIcon"))!!,
            AtlasUtils.findRegion(skin, "buttons/crossIconMask")
                ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/crossIconMask"))!!,
            AuthorColors.instance().getDanger(),
            2,
        )
        // Close starts at x -139 and slides to 201 with Expo.OUT easing over 0.8 ×
        // Durations.medium.
        closeButton.setX(-139f)
        closeButton.setY(480f)
        TweenManager.addTween(
            closeButton, Tween
                .to(closeButton, 1, 0.8f * Durations.medium)
                .target(
                    201f
                )
                .ease(Expo.OUT)
        )
        addElement(closeButton)

        val submitButton = IconButton(
            startScreen,
            AtlasUtils.findRegion(skin, "buttons/approveIcon")
                ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/approveIcon"))!!,
            AtlasUtils.findRegion(skin, "buttons/approveIconMask")
                ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/approveIconMask"))!!,
            AuthorColors.instance().getPrimary(),
            2
        )
        // Submit starts at x 720 and slides in to 368, mirroring the close button.
        submitButton.setX(720f)
        submitButton.setY(480f)
        TweenManager.addTween(
            submitButton, Tween
                .to(submitButton, 1, 0.8f * Durations.medium)
                .target(
                    368f
                )
                .ease(Expo.OUT)
        )
        // A new game is opened first, before the saved match is read. If no saved match exists,
        // nothing further happens.
        addClickListener(submitButton) {
            startScreen.openNewGame()

            val store = MatchSaverHolder.getInstance()
            val m = store.getSavedMatch()
            if (m == null) return@addClickListener else {
                m.forceLose()
                val result = m.result
                // Throws ClassCastException if the screen's game is not an InfluenceGame.
                val app = getScreen().game as InfluenceGame
                val level: GameLevel = app.level
                level.onResult(result)
                // The store is written with "1" and then cleared, in that order, after the result
                // has been reported.
                store.store("1")
                store.clear()
            }
        }
        addElement(submitButton)
        addCloseListener(this)
    }
}
