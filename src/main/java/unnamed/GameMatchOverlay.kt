/*
 * Builds the in-match pause overlay: a centred title, menu, concede and continue icon buttons that
 * start transparent and are registered with staggered fades, and a hint image that starts
 * transparent and is tweened in. Each icon and its mask are looked up in the skin atlas by name,
 * falling back to an alternate name; the `!!` throws if neither exists. When the match has already
 * ended, the concede button is hidden, and the other two are moved and given shorter delays so
 * they stay evenly spaced and appear in sequence.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import com.garvirel.influence.model.match.Match

class GameMatchOverlay(screen: GameScreen) : OverlayBase(screen) {
    /**
     * Narrows the base class's screen to GameScreen, the type passed to the constructor.
     */
    override val screen: GameScreen
        get() = super.screen as GameScreen
    private val menuButton: IconButton
    private val concedeButton: IconButton
    private val continueButton: IconButton
    private var hint: RegionImage

    init {
        val match: Match = screen.match

        val label = TextElement()
        label.setText(WinWarnings.RestartStrings.pause())
        label.setFont(TextStyle.title())
        label.setX(LayoutHelper.centerX(screen))
        label.setY(770f)
        label.setAlignment(1)
        label.updateLayout()
        addElement(label)

        menuButton = IconButton(
            screen,
            AtlasUtils.findRegion(skin, "buttons/menuIcon") ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/menuIcon"))!!,
            AtlasUtils.findRegion(skin, "buttons/menuIconMask") ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/menuIconMask"))!!,
            AuthorColors.instance().getPrimary(),
            2,
        )
        menuButton.setX(151.5f)
        menuButton.setY(440f)
        // Alpha starts at zero so the button is not seen before its fade is applied.
        menuButton.getColor().a = 0f
        // The fourth argument differs per button: none for menu, 0.1 for concede, 0.2 for
        // continue.
        addFadingButton(menuButton, menuButton, 571f)
        addClickListener(menuButton) {
            onMenuClicked()
        }
        addElement(menuButton)

        concedeButton = IconButton(
            screen,
            AtlasUtils.findRegion(skin, "buttons/concedeIcon") ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/concedeIcon"))!!,
            AtlasUtils.findRegion(skin, "buttons/concedeIconMask") ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/concedeIconMask"))!!,
            AuthorColors.instance().getDanger(),
            2
        )
        // Buttons are laid out left to right, each 139 units after the previous one's x.
        // Continue depends on concede's position, so this order matters.
        concedeButton.setX(menuButton.getX() + 139f)
        concedeButton.setY(440f)
        concedeButton.getColor().a = 0f
        // The button is still created, positioned and added when hidden, so the field is always
        // set.
        concedeButton.setVisible(!match.isEnded)
        addFadingButton(
            concedeButton,
            concedeButton,
            571f,
            0.1f
        )
        addClickListener(concedeButton) {
            // Concede asks for confirmation first: the popup's first callback reopens this
            // overlay, the second performs the concede.
            show(screen, ConsentPopup(
                ConcedeStrings.instance,
                { show(screen, this@GameMatchOverlay) },
                {
                    onConcedeClicked()
                }
            ))
        }
        addElement(concedeButton)

        continueButton = IconButton(
            screen, AtlasUtils.findRegion(skin, "buttons/continueIcon")
                ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/continueIcon"))!!,
            AtlasUtils.findRegion(skin, "buttons/continueIconMask")
                ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("buttons/continueIconMask"))!!,
            AuthorColors.instance().getAccent(),
            2
        )
        continueButton.setX(concedeButton.getX() + 139f)
        continueButton.setY(440f)
        continueButton.getColor().a = 0f
        addFadingButton(
            continueButton,
            continueButton,
            571f,
            if (match.isEnded) 0.1f else 0.2f
        )
        addClickListener(continueButton) {
            onContinueClicked()
        }
        addElement(continueButton)

        // The three-button layout put the buttons at 151.5, 290.5 and 429.5; with concede hidden,
        // menu moves to 221 and continue to 221 + 139 = 360.
        if (match.isEnded) {
            menuButton.setX(221f)
            continueButton.setX(menuButton.getX() + 139f)
        }

        hint = RegionImage()
        hint.setX(0f)
        hint.setY(500f)
        hint.setRegion(
            AtlasUtils.findRegion(skin, "hints/hintTourResults") ?: AtlasUtils.findRegion(skin, AtlasUtils.alternateName("hints/hintTourResults"))!!
        )
        hint.getColor().a = 0f

        // Tweens the hint towards a target of 1 over one and a half times the medium duration,
        // starting from the zero alpha set above.
        Tween
                .to(hint, 5, 1.5f * Durations.medium)
                .target(1f)
                .start(config)
        addElement(hint)
    }
}
