/*
 * Shows the versus animation before a duel: a dimmed full-screen backdrop, two side railings, a vs
 * sign and a panel for each player from VersusPlayersData. The constructor builds and adds
 * everything, plays the versus sound and starts all tweens in one TweenUtils.play call. The vs
 * sign and both panels start fully transparent. A timer tween on a detached Actor calls addSparks
 * when it completes, adding three particle effects placed relative to the vs sign.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import aurelienribon.tweenengine.equations.Cubic
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.garvirel.influence.backend.response.duels.VersusPlayersData

class DuelsPopup(players: VersusPlayersData) : PopupFrame() {
    private val rightPanel: RegionImage
    private val leftPanel : RegionImage
    private val versus    : RegionImage

    private val leftPlayerView : DuelPlayerPanel
    private val rightPlayerView: DuelPlayerPanel

    init {
        // Bg
        val bg = ColoredActor(
            Color.BLACK,
            0f,
            0f,
            0f,
            0f
        )
        // Works on a copy because Color.BLACK is a shared libGDX constant; changing it in place
        // would alter black everywhere. The backdrop ends up black at alpha 0.7.
        bg.setColor(
            Color.BLACK.cpy().apply {
                a = 0.7f
            }
        )
        bg.J0(
            LayoutHelper.leftOf(screen, 0f)
        )
        bg.K0(
            LayoutHelper.bottomOffset(screen, 0f, true)
        )
        // Width and height come from LayoutHelper for the current screen.
        bg.setWidth(
            LayoutHelper.widthOf(screen)
        )
        bg.setHeight(
            LayoutHelper.heightOf(screen)
        )

        P0(bg)

        // The right railing
        rightPanel = RegionImage().apply {
            // Looks up the region, then its fallbackName() variant. If neither exists, the !!
            // throws NullPointerException during construction.
            setRegion(
                skin.let {
                    it.regionOrNull("duelsLobby/duelsPopup/rightBg")
                        ?: it.regionOrNull("duelsLobby/duelsPopup/rightBg".fallbackName())!!
                }
            )
            J0(
                LayoutHelper.rightOf(screen, 0f)
            )
            K0(
                345f
            )
        }
        P0(rightPanel)

        // The left railing
        leftPanel = RegionImage().apply {
            // Same two-step region lookup as the right railing, with the same failure if both
            // names are missing.
            setRegion(
                skin.let {
                    it.regionOrNull("duelsLobby/duelsPopup/leftBg")
                        ?: it.regionOrNull("duelsLobby/duelsPopup/leftBg".fallbackName())!!
                }
            )
            J0(
                LayoutHelper.leftOf(screen, -Z())
            )
            K0(
                345f
            )
        }
        P0(leftPanel)

        // The versus sign
        versus = RegionImage().apply {
            setRegion(
                skin.let {
                    it.regionOrNull("duelsLobby/duelsPopup/vs")
                        ?: it.regionOrNull("duelsLobby/duelsPopup/vs".fallbackName())!!
                }
            )
            J0(
                LayoutHelper.centerX(screen, Z())
            )
            K0(
                523f
            )
            // Starts invisible; the delayed type 5 tween to 1 below brings it in.
            color.a = 0f
        }
        P0(versus)
        // Left
        leftPlayerView = DuelPlayerPanel(
            players.player,
            true,
            Bounds(
                0f,
                476f,
                360f,
                304f
            )
        ).apply {
            // The two Bounds differ only in their first value, 0 here and 360 for the right panel.
            color.a = 0f
            // Touch is disabled on both panels, so hits over them go to the popup, which is
            // enabled further down.
            touchable = Touchable.disabled
        }
        P0(leftPlayerView)

        // Right
        rightPlayerView = DuelPlayerPanel(
            players.enemy,
            false,
            Bounds(
                360f,
                476f,
                360f,
                304f
            )
        ).apply {
            color.a = 0f
            touchable = Touchable.disabled
        }
        P0(rightPlayerView)

        // Plays as soon as the popup is constructed, not when it is shown.
        view.sounds().playVersus()

        // Tween type 1 moves along x, type 5 changes alpha
        TweenUtils.play(
            this,
            Tween.to(leftPanel, 1, Durations.MULTIPLIER)
                .target(0f)
                .ease(
                    Cubic.OUT
                ),
            Tween.to(rightPanel, 1, Durations.MULTIPLIER)
                .target(
                    LayoutHelper.rightOf(
                        screen,
                        rightPanel.Z()
                    )
                )
                .ease(
                    Cubic.OUT
                ),
            Tween.to(versus, 5, Durations.MULTIPLIER * 0.8f)
                .target(1.0f)
                .delay(0.30f),
            Tween.to(Actor(), 12, Durations.MULTIPLIER * 0.4f)
                .target(0.0f).setCallback { type, source ->
                    // 8 is the completion event
                    if (type == TweenCallback.COMPLETE) {
                        // Runs once the timer tween ends. Its Actor is never added to the popup,
                        // so that tween exists only for its length, MULTIPLIER × 0.4. The vs sign
                        // fades in over 0.8 × MULTIPLIER after 0.3, and the panels over 0.5 ×
                        // MULTIPLIER after 0.6.
                        addSparks()
                    }
                },
            Tween.to(leftPlayerView, 5, Durations.MULTIPLIER * 0.5f)
                .target(1f)
                .delay(0.6f),
            Tween.to(rightPlayerView, 5, Durations.MULTIPLIER * 0.5f)
                .target(1f)
                .delay(0.6f)
        )

        // Enabled only after all children are added; the two player panels stay disabled.
        touchable = Touchable.enabled

        closeListener()
    }

    /**
     * Reads the vs sign's values at the moment it runs and adds three particle actors on top of
     * what was already added.
     */
    private fun addSparks() {
        val sparks = ParticleActor(
            name = "duels_versusPopup_bang_3",
            x = versus.a0() + versus.Z() / 2f,
            y = versus.c0() + versus.M() / 2f,
        )
        // Scales only this central effect; the two side effects keep their own scale.
        sparks.effect.scaleEffect(1.5f)

        P0(sparks)

        // The side sparks use fixed x values 265 and 287, and sit 185 below the central burst's y.
        // For example, a central y of 700 puts both at 515.
        P0(
            ParticleActor(
                name = "leftDuelsSparks",
                x = 265f,
                y = (versus.c0() + versus.M() / 2f) - 185f,
            )
        )

        P0(
            ParticleActor(
                name = "rightDuelsSparks",
                x = 265f + 22f,
                y = (versus.c0() + versus.M() / 2f) - 185f,
            )
        )
    }
}
