/*
 * Tabbed panel: a row of tab buttons across the top and a scrollable list of entries below.
 * Clicking a button sets selectedTab and refills the list with that tab's entries. Each title is
 * bound to selectedTab, so button colours follow the selection without explicit redraw calls.
 */
package unnamed

import com.garvirel.influence.InfluenceGame

class TabBar(
    tabs: List<TabSpec>,
) : InfluenceScreenBase() {
    /**
     * first() throws on an empty list, so at least one tab is required.
     */
    var selectedTab: TabSpec = tabs.first()
    val tabContent: ScrollContainer<InfluenceGame>

    init {
        sizeTo(LayoutHelper.widthOf(screen), 950f)
        val buttonHeight = 100f
        // Tabs share 600 units; e.g. three tabs get 200 each.
        val tabWidth = 600f / tabs.size
        AlignedChild(FlexArrangement.PACKED_CENTER).apply {
            sizeTo(LayoutHelper.widthOf(screen), buttonHeight)
            // Puts the button row against the top edge of the viewport.
            placeAt(0f, getViewport().getHeight() - buttonHeight)
            for (tab in tabs) {
                addTabButton(this, tab, tabWidth, buttonHeight)
            }
            layoutChildren()
            this@TabBar.addActor(this)
        }
        // The 850-high content area sits below the 100-high buttons inside the 950-high panel.
        tabContent = ScrollContainer(
            screen = screen,
            x = 0f,
            y = 0f,
            width = getWidth(),
            height = 850f,
            padding = 20f,
        )
        fillTabs(tabContent, selectedTab.entries)
        addActor(tabContent)
    }

    private fun addTabButton(
        parent: TransitionGroup,
        tab: TabSpec,
        width: Float,
        height: Float,
    ) {
        // A tab without its own colour highlights with the author accent when selected.
        val selectedColor = tab.color ?: AuthorColors.accent()
        val unselectedColor = ColorPalette2.dimmed()
        TransitionGroup().apply button@{
            sizeTo(width, height)
            TextElement().apply {
                setText(tab.title)
                setFont(FontFactory.fontFor(TextStyle))
                setAlignment(1)
                setColor(tab.color ?: ColorPalette2.primary())
                setTouchable(TouchMode.disabled)

                placeAt(this@button.centerX(), this@button.centerY())
                // Recolor the title whenever the selected tab changes
                Bindings.bind(
                    this,
                    { selectedTab },
                    { it: TabSpec -> setColor(if (it == tab) selectedColor else unselectedColor) }
                )

                updateLayout()
                this@button.addActor(this)
            }
            // Refills the list from scratch, so repeated clicks on one tab rebuild the same rows.
            onClick {
                selectedTab = tab
                fillTabs(tabContent, tab.entries)
            }
            parent.addActor(this)
        }

    }

    private fun addTabEntry(
        parent: TransitionGroup,
        entry: TeamLeaderboardEntry,
    ) {
        val tabHeight = 80f
        val padding = 20f
        val width = 500f
        TransitionGroup().apply row@{
            sizeTo(width, tabHeight)
            // Centres the 500-wide row horizontally on the screen.
            val centeredX = LayoutHelper.centerX(screen, getWidth())
            placeAt(centeredX, 0f)
            // A row gets a backing rectangle only when the entry has a background colour.
            if (entry.background != null) {
                ColoredActor(
                    color = Color.BLACK,
                    x = 0f,
                    y = 0f,
                    width = 0f,
                    height = 0f,
                ).apply {
                    // The rectangle is created with zero size and then sized to the row.
                    matchSizeOf(this@row)
                    setColor(entry.background)
                    this@row.addActor(this)
                }
            }
            TextElement().apply {
                setText(entry.title)
                setFont(FontFactory.fontFor(TextStyle))
                setColor(entry.color)
                setAlignment(8)
                setTouchable(TouchMode.disabled)
                setWrapWidth(300f)
                setKerning(true)
                placeAt(padding, this@row.centerY())
                updateLayout()
                this@row.addActor(this)
            }
            // A right-hand value is optional; entries without one show only the title.
            if (entry.value != null) {
                TextElement().apply {
                    setText(entry.value)
                    setFont(FontFactory.fontFor(TextStyle))
                    setColor(entry.color)
                    setAlignment(16)
                    setTouchable(TouchMode.disabled)
                    placeAt(this@row.getWidth() - padding, this@row.centerY())
                    updateLayout()
                    this@row.addActor(this)
                }
            }
            parent.addActor(this)
        }

    }

    private fun fillTabs(
        container: ScrollContainer<InfluenceGame>,
        list: List<TeamLeaderboardEntry>,
    ) {
        // Clears old rows first so switching tabs replaces entries instead of appending them.
        container.clearChildren()
        for (entry in list) {
            addTabEntry(container, entry)
        }
        // Trailing spacer adds 40 units after the last row, also for an empty list.
        container.addActor(SizedBox(40f))
    }
}
