/*
 * Shows a popup that offers to end the match, with a prompt chosen by whether the current player's
 * percent reaches an equal share: 100 divided by the number of players in the game. Tapping the
 * cross or tapping outside the dialog resumes the match through the game screen. The approve
 * button calls forceFinish with that same share test. Each button starts at an offset position and
 * is animated by a type 1 tween toward a target value, using the shared config.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Expo
import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.model.player.Player

class AttackPercentDialog(
    private val gameScreen: GameScreen,
    private val currentPlayer: Player,
    private val percent: Float,
    private val playersInGame: Int,
) : PopupFrame() {

    init {
        background(backgroundColor = Theme.panelColor)

        // The percent is tinted with the player's main color only when the share test passes,
        // matching the choice of prompt below.
        val percentColor = when {
            isSufficientPercent() -> currentPlayer.colors.main
            else -> Color.WHITE
        }

        TextElement().apply {
            setText(
                when {
                    isSufficientPercent() -> WinPrompts.enoughToWinPrompt(percent, percentColor.toString())
                    else -> WinPrompts.notEnoughToWinWarning(percent, percentColor.toString())
                }
            )
            setFont(TextStyle.regular())
            x = LayoutHelper.centerX(gameScreen)
            y = 760f - 50f
            // centered
            alignment = 1
            updateLayout()
            this@AttackPercentDialog.addActor(this)
        }

        IconButton(
            screen = gameScreen,
            iconRegion = skin.region("buttons/crossIcon"),
            maskRegion = skin.region("buttons/crossIconMask"),
            color = AuthorColors.crossColor(),
            buttonSize = 2,
        ).apply {
            x = -139f
            y = 560f - 80f
            Tween.to(this, 1, 0.8f).target(201f).ease(Expo.OUT).start(config)
            onClick {
                gameScreen.resumeFromPopup()
            }
            this@AttackPercentDialog.addActor(this)
        }

        IconButton(
            screen = gameScreen,
            iconRegion = skin.region("buttons/approveIcon"),
            maskRegion = skin.region("buttons/approveIconMask"),
            color = AuthorColors.approveColor(),
            buttonSize = 2,
        ).apply {
            x = 720f
            y = 560f - 80f
            Tween.to(this, 1, 0.8f).target(368f).ease(Expo.OUT).start(config)
            onClick {
                // Passes the same share test that chose the prompt and the text color.
                gameScreen.forceFinish(isSufficientPercent())
            }
            this@AttackPercentDialog.addActor(this)
        }
    }

    // A tap outside the dialog goes on with the match, as its cross does.
    override fun onBlackoutClick() = gameScreen.resumeFromPopup()

    private fun isSufficientPercent(): Boolean {
        // With 4 players the threshold is 25, so 25f passes and 24.9f does not; a playersInGame of
        // 0 makes the threshold infinite, so no finite percent passes.
        return percent >= 100f / playersInGame
    }

}
