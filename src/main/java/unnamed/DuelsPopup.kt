package unnamed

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
            sb0.i,
            0f,
            0f,
            0f,
            0f
        )
        bg.q0(
            sb0.i.b().apply {
                d = 0.7f
            }
        )
        bg.J0(
            LayoutHelper.leftOf(screen, 0f)
        )
        bg.K0(
            LayoutHelper.bottomOffset(screen, 0f, margin = true)
        )
        bg.I0(
            LayoutHelper.heightOf(screen)
        )
        bg.s0(
            LayoutHelper.widthOf(screen)
        )

        P0(bg)

        // The right railing
        rightPanel = RegionImage().apply {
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
            K().d = 0f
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
            K().d = 0f
            G0(
                eg7.disabled
            )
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
            K().d = 0f
            G0(
                eg7.disabled
            )
        }
        P0(rightPlayerView)

        view.sounds().playVersus()

        // Tween type 1 moves along x, type 5 changes alpha
        startTweens(
            this,
            rk7.Y(leftPanel, 1, Durations.MULTIPLIER)
                .V(0f)
                .J(
                    cy.b
                ),
            rk7.Y(rightPanel, 1, Durations.MULTIPLIER)
                .V(
                    LayoutHelper.rightOf(
                        screen,
                        rightPanel.Z()
                    )
                )
                .J(
                    cy.b
                ),
            rk7.Y(versus, 5, Durations.MULTIPLIER * 0.8f)
                .V(1.0f)
                .e(0.30f),
            rk7.Y(d5(), 12, Durations.MULTIPLIER * 0.4f)
                .T(0.0f).A { type, source ->
                    // 8 is the completion event
                    if (type == 8) {
                        addSparks()
                    }
                },
            rk7.Y(leftPlayerView, 5, Durations.MULTIPLIER * 0.5f)
                .V(1f)
                .e(0.6f),
            rk7.Y(rightPlayerView, 5, Durations.MULTIPLIER * 0.5f)
                .V(1f)
                .e(0.6f)
        )

        G0(
            eg7.enabled
        )

        close {
            screen.hidePopup()
        }
    }

    private fun addSparks() {
        val sparks = ParticleActor(
            name = "duels_versusPopup_bang_3",
            x = versus.a0() + versus.Z() / 2f,
            y = versus.c0() + versus.M() / 2f,
        )
        sparks.effect.K(1.5f)

        P0(sparks)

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
