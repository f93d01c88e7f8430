/*
 * Builds the side panel over the global map where the player picks what the map shows, switches
 * status counters and opens chat channels. The tab panel sets the display mode and then pushes a
 * matching counter state into the numbers switcher, whose own callback sets the counter mode. Both
 * switchers are caught into lateinit fields while the child tree is built, and only afterwards are
 * they seeded from the map's stored modes. A player on the sellswords team also gets a join-a-team
 * banner laid over the panel.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * Side panel for the global map; each choice writes straight into globalMap.displayMode or
 * globalMap.ipMode.
 */
class MapOverlayPanel(val globalMap: GlobalMap) : InfluenceScreenBase() {
    /**
     * The resolved team drives three things: the sellswords check, the panel size through
     * getPanelWidth, and the theme color used by every label and the banner.
     */
    private val team = resolve(globalMap.myData)
    private val isSellswords = team.id == "sellswords"
    private val theme = TeamColors.colorFor(team)

    private lateinit var numbersSwitcher: NumbersSwitcher
    private lateinit var iconsSwitcher: BattleTeamPanel

    init {
        setSize(LayoutHelper.widthOf(screen), getPanelWidth(team.id))

        // The background is added first so that it sits beneath the layout added next and fills
        // the whole panel.
        addChild(
            ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                setColor(PanelColors.background())
                sizeAs(this@MapOverlayPanel)
            }
        )
        addChild(
            PackedLayout(FlexArrangement.PACKED_START).apply {
                sizeAs(this@MapOverlayPanel)
                addChild(SizedBox(20f))
                addChild(
                    TransitionGroup().apply {
                        addChild(
                            TextElement().apply {
                                setText("Map overlay")
                                setFont(fontFor(TextStyle))
                                setWidth(20f)
                                updateLayout()
                            }
                        )
                        addChild(
                            TextElement().apply {
                                setText("Show status for")
                                setFont(fontFor(TextStyle))
                                // The label ends at its x (right aligned), the row's right edge.
                                x = LayoutHelper.widthOf(screen) - 20f
                                setAlignment(16)
                                updateLayout()
                            }
                        )
                        setSpacing(15f)
                    }
                )
                addChild(SizedBox(20f))
                addChild(
                    AlignedChild(FlexArrangement.SPREAD_INSIDE).apply {
                        setWidth(10f)
                        setSize(LayoutHelper.widthOf(screen) - 20f, 0f)
                        addChild(
                            LabelTogglePanel(globalMap, theme)
                        )
                        addChild(
                            BattleTeamPanel(theme).apply {
                                // The counter state follows the chosen tab: BATTLES gives OFF when
                                // cycle-based scoring is enabled and ON otherwise, while TEAM
                                // always gives ON.
                                onTabChanged = {
                                    globalMap.displayMode = it
                                    numbersSwitcher.setState(
                                        when (it) {
                                            BattleTeamPanel.Tab.BATTLES -> {
                                                if (globalMap.rules.cycleBasedScoringEnabled) {
                                                    NumbersSwitcher.NumbersState.OFF
                                                } else {
                                                    NumbersSwitcher.NumbersState.ON
                                                }
                                            }
                                            BattleTeamPanel.Tab.TEAM -> {
                                                NumbersSwitcher.NumbersState.ON
                                            }
                                        }
                                    )
                                }
                                // This captures the tab panel for the initial selectTab call at
                                // the end of init.
                                iconsSwitcher = this
                            }
                        )
                        finish()
                    }
                )
                addChild(SizedBox(20f))
                addChild(
                    TransitionGroup().apply {
                        addChild(
                            TextElement().apply {
                                setText("Discord channels")
                                setFont(fontFor(TextStyle))
                                setWidth(20f)
                                updateLayout()
                            }
                        )
                        addChild(
                            TextElement().apply {
                                setText("Status counters")
                                setFont(fontFor(TextStyle))
                                // The label ends at its x (right aligned), the row's right edge.
                                x = LayoutHelper.widthOf(screen) - 20f
                                setAlignment(16)
                                updateLayout()
                            }
                        )
                        setSpacing(15f)
                    }
                )
                addChild(SizedBox(10f))
                addChild(
                    AlignedChild(FlexArrangement.SPREAD_INSIDE).apply {
                        setSize(LayoutHelper.widthOf(screen) - 20f, 0f)
                        addChild(
                            AlignedChild(FlexArrangement.WRAP).apply {
                                addChild(
                                    BlackLabelView().apply {
                                        setMargin(-10f)
                                        updateContainer(DiscordLinkBoxPadding)
                                        updateLabel {
                                            setText("Global Chat")
                                            setColor(theme)
                                        }
                                        // Global Chat always gets a click handler that opens one
                                        // fixed channel through the platform.
                                        setOnClick {
                                            game.platform.openLink("https://discord.com/channels/100000000000000000/200000000000000000")
                                        }
                                    }
                                )
                                addChild(
                                    BlackLabelView().apply {
                                        setMargin(-10f)
                                        updateContainer(TeamLinkBoxPadding)
                                        updateLabel {
                                            setText("Team Chat")
                                            setColor(theme)
                                        }
                                        // Only clickable when the team has a channel
                                        team.discordChannel.takeIf { it.isNotBlank() }?.let {
                                            setOnClick {
                                                game.platform.openLink(DiscordLinks.channelUrl(it))
                                            }
                                        }
                                    }
                                )
                                finish()
                            }
                        )
                        addChild(
                            NumbersSwitcher(theme).setOnStateChanged {
                                globalMap.ipMode = it
                            }.apply {
                                numbersSwitcher = this
                            }
                        )
                        finish()
                    }
                )
                finish()
            }
        )
        // The banner is added after the main layout, so it is drawn above it.
        if (isSellswords) {
            addJoinTeamPanel(this)
        }

        // This runs only after both lateinit fields are set. The tab is restored first and the
        // counters second, so the map's stored ipMode is the last state applied to the numbers
        // switcher.
        iconsSwitcher.selectTab(globalMap.displayMode)
        numbersSwitcher.setState(globalMap.ipMode)
    }

    /**
     * Adds a banner at (20, 20) that is screen-wide and 80 high, with a theme-tinted backdrop and
     * a centered button that opens team selection. It is called from init only for sellswords,
     * with the panel itself as the container.
     */
    fun addJoinTeamPanel(container: TransitionGroup) {
        val panel: Panel = TransitionGroup().apply {
            // setBounds runs inside the panel's own apply, before the backdrop calls
            // sizeAs(panel), so the backdrop takes on the 80-high bounds set here.
            setBounds(
                20f, 20f,
                LayoutHelper.widthOf(screen),
                80f
            )
        }

        val backdrop = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            sizeAs(panel)
            // The tint keeps the theme hue and scales its alpha by 0.1, so the backdrop stays
            // faint behind the button.
            setColor(theme.tinted(alphaMultiplier = 0.1f))
        }
        panel.addChild(backdrop)

        panel.addChild(
            BlackLabelView().apply {
                updateContainer(SizedBoxPadding(20f))
                updateLabel {
                    setText("Join a team!")
                    setColor(theme)
                }
                setOnClick {
                    openTeamSelection(screen)
                }
                // The button is centered on the backdrop using its preferred size, which is only
                // known after the padding and label are set above.
                setPosition(
                    backdrop.centeredX(prefWidth),
                    backdrop.centeredY(prefHeight)
                )
            }
        )

        container.addChild(panel)
    }

    companion object {
        /**
         * Only the exact id "sellswords" gets 320; every other id, including an empty one, gets
         * 260.
         */
        fun getPanelWidth(myTeamId: String): Float {
            return if (myTeamId == "sellswords") {
                320f
            } else {
                260f
            }
        }
    }

    /**
     * The padding function applies one value to both axes, so SizedBoxPadding(20f) pads (20, 20).
     */
    private class SizedBoxPadding(private val size: Float) : (Box) -> Unit {
        override fun invoke(innerBox: Box) {
            innerBox.setPadding(size, size)
        }
    }

    /**
     * The two link paddings are separate objects with identical values today, so either can change
     * without affecting the other.
     */
    private object DiscordLinkBoxPadding : (Box) -> Unit {
        override fun invoke(innerBox: Box) {
            innerBox.setPadding(20f, 20f)
        }
    }

    private object TeamLinkBoxPadding : (Box) -> Unit {
        override fun invoke(innerBox: Box) {
            innerBox.setPadding(20f, 20f)
        }
    }
}
