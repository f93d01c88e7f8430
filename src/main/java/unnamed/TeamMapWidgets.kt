package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.TweenManager
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.EarClippingTriangulator
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.models.ChooseTeamRequest
import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.backend.response.GlobalMapRules
import com.garvirel.influence.backend.response.TileStatus
import kotlinx.coroutines.launch
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * Counts a time down by the frames it is updated with; onTick gets the time left, onFinish runs
 * once it is out.
 */
class CountdownTimer(private val onTick: (Long) -> Unit, private val onFinish: () -> Unit) {
    private var left = 0L
    private var running = false

    fun start(millis: Long) {
        left = millis
        running = true
    }

    fun remaining(): Long = left

    fun update(delta: Float) {
        if (!running) return
        left = (left - (delta * 1000).toLong()).coerceAtLeast(0L)
        onTick(left)
        if (left == 0L) {
            running = false
            onFinish()
        }
    }
}

/**
 * A tile's battle by its points (cycle-based scoring): the attacker's share of the bar from the
 * left in its colour, the defender's from the right in its own.
 */
class ScoreBar(private val rules: GlobalMapRules) : Group() {
    private val attacker = ColoredActor(Color.WHITE)
    private val defender = ColoredActor(Color.WHITE)

    init {
        setSize(BAR_WIDTH, 8f)
        addActor(defender)
        addActor(attacker)
    }

    fun update(tileInfo: MapTileInfo) {
        val total = (tileInfo.attackerPoints + tileInfo.defenderPoints).coerceAtLeast(1)
        attacker.setBounds(0f, 0f, width * tileInfo.attackerPoints / total, height)
        attacker.color = TeamColors.colorFor(tileInfo.attackerTeam)
        defender.setBounds(0f, 0f, width, height)
        defender.color = TeamColors.colorFor(tileInfo.defenderTeam)
    }

    private companion object {
        const val BAR_WIDTH = 400f
    }
}

/**
 * The map's status counters (the numbers on its tiles), on or off.
 */
class NumbersSwitcher(private val color: Color) : InfluenceScreenBase() {
    enum class NumbersState(val isEnabled: Boolean) { ON(true), OFF(false) }

    private var state = NumbersState.ON
    private var onStateChanged: (NumbersState) -> Unit = {}
    private val label = BlackLabelView().also { addActor(it) }

    init {
        label.onClick { setState(if (state == NumbersState.ON) NumbersState.OFF else NumbersState.ON).also { onStateChanged(state) } }
        setState(state)
    }

    fun setOnStateChanged(action: (NumbersState) -> Unit): NumbersSwitcher {
        onStateChanged = action
        return this
    }

    fun setState(value: NumbersState) {
        state = value
        label.updateLabel {
            setText(if (value.isEnabled) "Numbers on" else "Numbers off")
            setColor(if (value.isEnabled) this@NumbersSwitcher.color else TeamColors.neutral())
        }
        setSize(label.width, label.height)
    }
}

/**
 * What the tile means for the player's team, in a line.
 */
class TileStatusPanel(private val myTeam: GlobalMapTeam) : InfluenceScreenBase() {
    private val label = TextElement().apply {
        text = ""
        font = TextStyle.regular()
        alignment = Align.center
    }

    init {
        setSize(LayoutHelper.widthOf(screen), 40f)
        label.x = width / 2
        addActor(label)
    }

    fun updateStatus(tileInfo: MapTileInfo) {
        label.text = when (tileInfo.status) {
            TileStatus.ATTACKED -> "A battle goes on here."
            TileStatus.TARGET -> if (tileInfo.defenderTeam?.id == myTeam.id) "Your team's tile can be attacked." else "Your team can attack this tile."
            TileStatus.COOLDOWN -> "Your team rests here for ${tileInfo.cooldown} cycles."
            TileStatus.IDLE -> ""
        }
        label.color = TeamColors.colorFor(myTeam)
        label.updateLayout()
    }
}

/**
 * The rate at which influence points spent for a team on the tile count, by the map's rules.
 */
fun ipRate(globalMap: GlobalMap, teamId: String, tileInfo: MapTileInfo): Float =
    tileInfo.computeBonus(teamId, globalMap.tileMap.getNeighborCells(tileInfo.publicId), globalMap.rules)

/**
 * How a team's help on a tile counts: its bonus and its share of the battle so far.
 */
object TeamOptionDetails {
    fun show(screen: BaseInfluenceScreen, globalMap: GlobalMap, team: GlobalMapTeam, tileInfo: MapTileInfo) {
        val side = if (tileInfo.attackerTeam == team) BattleOption.ATTACK else BattleOption.DEFEND
        screen.showContentPopup(TeamColors.colorFor(team)) {
            addRows(listOf(ScoreGroup(team.name, listOf(
                TeamLeaderboardEntry("Bonus", "x" + "%.2f".format(ipRate(globalMap, team.id, tileInfo)), Color.WHITE, null),
                TeamLeaderboardEntry("Share", "${(tileInfo.battleShare(side) * 100).toInt()}%", Color.WHITE, null),
            ), TeamColors.colorFor(team))))
        }
    }
}

/**
 * A line of text under a box, in a group of the two.
 */
fun attachChangeLabel(group: Group, box: Actor, text: String, color: Color?) {
    group.addActor(TextElement().apply {
        this.text = text
        font = TextStyle.caption()
        alignment = Align.center
        this.color = color ?: Color.WHITE
        setPosition(box.x + box.width / 2, box.y - 4f)
        updateLayout()
    })
}

/**
 * The view, on a plate of the colour, sized to it.
 */
fun Group.place(view: Actor, background: Color) {
    setSize(view.width, view.height)
    addActorAt(0, ColoredActor(background, 0f, 0f, view.width, view.height))
}

/**
 * A small word at the view's top right corner.
 */
fun Group.addBadge(view: Actor, text: String) {
    addActor(TextElement().apply {
        this.text = text
        font = TextStyle.caption()
        alignment = Align.right
        setPosition(view.x + view.width, view.y + view.height)
        updateLayout()
    })
}

fun TeamColors.cellFor(globalMap: GlobalMap, teamId: String, tileInfo: MapTileInfo): GlobalMapTeam? = TeamRegistry.findTeam(teamId)

fun TeamColors.fromCell(team: GlobalMapTeam?): Color = colorFor(team).tint(0.1f)

/**
 * A popup that shows what [content] builds into it, in a band of a dark shade of the given colour.
 */
class ContentPopup(color: Color) : PopupFrame() {
    init {
        setSize(LayoutHelper.widthOf(screen), 500f)
        background(backgroundColor = color.cpy().mul(0.3f, 0.3f, 0.3f, 1f))
    }

    /**
     * The band is laid out again around the content's size, in the middle of the screen.
     */
    fun fit() {
        setPosition(0f, 0f)
        layoutBorders(0f, LayoutHelper.centerY(screen, height), width, height)
        for (child in children) {
            if (child !== blackout && child !== background && child !is RegionImage) child.y += LayoutHelper.centerY(screen, height)
        }
    }
}

fun BaseInfluenceScreen.showContentPopup(color: Color = Theme.panelColor, content: ContentPopup.() -> Unit) {
    val popup = ContentPopup(color)
    popup.content()
    popup.fit()
    showPopup(popup)
}

@JvmName("showContentPopupOn")
fun showContentPopup(screen: BaseInfluenceScreen, color: Color = Theme.panelColor, content: ContentPopup.() -> Unit) =
    screen.showContentPopup(color, content)

/**
 * A titled list of rows.
 */
data class ScoreGroup(val title: String, val entries: List<TeamLeaderboardEntry>, val color: Color)

data class LeaderboardSection(val title: String, val entries: List<TeamLeaderboardEntry>)

/**
 * The rows of the groups from the top of the popup down, each row its title left and value right.
 */
fun ContentPopup.addRows(groups: List<ScoreGroup>) {
    var top = height - 40f
    for (group in groups) {
        top = addRow(TeamLeaderboardEntry(group.title, null, group.color, null), top)
        for (entry in group.entries) top = addRow(entry, top)
    }
}

private fun ContentPopup.addRow(entry: TeamLeaderboardEntry, top: Float): Float {
    entry.background?.let { addActor(ColoredActor(it, 20f, top - 36f, width - 40f, 36f)) }
    addActor(TextElement().apply {
        text = entry.title
        font = TextStyle.regular()
        color = entry.color
        setPosition(40f, top - 8f)
        updateLayout()
    })
    entry.value?.let { value ->
        addActor(TextElement().apply {
            text = value
            font = TextStyle.regular()
            color = entry.color
            alignment = Align.right
            setPosition(this@addRow.width - 40f, top - 8f)
            updateLayout()
        })
    }
    return top - 40f
}

fun showLeaderboard(popup: ContentPopup, sections: List<LeaderboardSection>) =
    popup.addRows(sections.map { ScoreGroup(it.title, it.entries, Color.WHITE) })

/**
 * Teams by their scores, highest first, in their colours.
 */
fun entriesFromScores(scores: Map<String, Int>): List<TeamLeaderboardEntry> =
    scores.toList().sortedByDescending { it.second }.map { (teamId, score) ->
        val team = TeamRegistry.findTeam(teamId)
        TeamLeaderboardEntry(team?.name ?: teamId, score.formatThousands(), TeamColors.colorFor(team), null)
    }

fun entriesFromCounts(counts: Map<String, Int>): List<TeamLeaderboardEntry> = entriesFromScores(counts)

/**
 * A text in a popup that a tap closes when it dismisses itself.
 */
class TextPopup(
    screen: BaseInfluenceScreen,
    text: String,
    font: BitmapFont,
    color: Color,
    autoDismiss: Boolean = false,
    width: Float = 440f,
) : PopupFrame() {
    init {
        val label = TextElement().apply {
            this.text = text
            this.font = font
            this.color = color
            alignment = Align.center
            targetWidth = width
            wrap = true
            updateLayout()
        }
        background(Bounds(0f, LayoutHelper.centerY(screen, label.height + 80f), Dimensions.width, label.height + 80f))
        label.setPosition(LayoutHelper.centerX(screen), LayoutHelper.centerY(screen, label.height) + label.height)
        addActor(label)
        if (autoDismiss) onClick { screen.hidePopup() }
    }
}

fun BaseInfluenceScreen.showDialog(dialog: Actor) = showPopup(dialog)

/**
 * The pinned message in full, with a button to its link.
 */
@Suppress("UNUSED_PARAMETER")
fun show(card: Actor, popup: ContentPopup, screen: BaseInfluenceScreen, title: String, message: String, link: String, linkText: String, color: Color) {
    popup.addRows(listOf(ScoreGroup(title, listOf(TeamLeaderboardEntry(message, null, Color.WHITE, null)), color)))
    if (link.isNotBlank()) {
        popup.addActor(BlackLabelView().apply {
            updateLabel { setText(linkText); setColor(color) }
            setPosition(popup.centeredX(width), 40f)
            onClick { screen.game.platform.openLink(link) }
        })
    }
}

/**
 * The teams that take players, one card each; a card joins its team and opens the map again.
 */
fun openTeamSelection(screen: BaseInfluenceScreen) {
    screen.showContentPopup {
        setSize(width, 140f * TeamRegistry.teams.count { it.openToJoin } + 40f)
        var top = height - 20f
        for (team in TeamRegistry.teams.filter { it.openToJoin }) {
            top -= 130f
            addActor(TeamCard(team) {
                screen.scope.launch {
                    try {
                        ApiServices.globalMap.chooseTeam(ChooseTeamRequest(team.id))
                        screen.game.router.navigate(Screen.GlobalMapStatusScreen)
                    } catch (e: Throwable) {
                        screen.logError("failed choosing team ${team.id}", e)
                    }
                }
            }.also { it.y = top })
        }
    }
}

typealias FlexColumn = PackedLayout

fun PackedLayout.arrange() = layout()

fun PackedLayout.finish() = layout()

fun LayoutGroup.finish() = arrange()

typealias FrameGroup = TransitionGroup

typealias ArrangedRow = LayoutGroup

typealias RowArrangement = FlexArrangement

/*
 * The builders of the team map's top panel.
 */
fun TransitionGroup.cycleTimerWidget(cycleData: com.garvirel.influence.backend.response.CycleData, init: CycleTimerWidget.() -> Unit): CycleTimerWidget =
    CycleTimerWidget(cycleData).also {
        it.init()
        addActor(it)
    }

fun TransitionGroup.teamSelectionPanel(onClick: () -> Unit, init: TeamSelectionPanel.() -> Unit): TeamSelectionPanel =
    TeamSelectionPanel(onClick).also {
        it.init()
        addActor(it)
    }

fun TransitionGroup.coloredActor(color: Color, init: ColoredActor.() -> Unit): ColoredActor = colored(color, init)

fun TransitionGroup.text(text: String, style: TextStyle, x: Float, y: Float, alignment: Int): TextElement =
    TextElement().also {
        it.text = text
        it.font = style.regular()
        it.alignment = alignment
        it.setPosition(x, y)
        it.updateLayout()
        addActor(it)
    }

/*
 * Tweens a view runs on its screen.
 */
fun BaseView<*>.playTweens(vararg tweens: BaseTween<*>) = screen.playParallel(*tweens)

fun BaseView<*>.addTween(tween: BaseTween<*>) = screen.start(tween)

val BaseView<*>.context: TweenManager
    get() = config

/**
 * The spinner turns on the tweens given, still unseen until it is coloured.
 */
fun TurnIndicator.prepare(config: TweenManager) = startAnimation(config)

fun TurnIndicator.startAnimation(color: Color) = setColor(color)

/**
 * The one white pixel the map's shapes are drawn with.
 */
object ShapeTextures {
    fun pixel() = RendererFactory.create()
}

private val triangulator = EarClippingTriangulator()

/**
 * The tile's outline filled in the renderer's colour, triangle by triangle.
 */
fun BorderRenderer.fill(shape: CellShape) {
    val vertices = shape.vertices
    val triangles = triangulator.computeTriangles(vertices)
    for (i in 0 until triangles.size step 3) {
        val a = triangles[i] * 2
        val b = triangles[i + 1] * 2
        val c = triangles[i + 2] * 2
        triangle(vertices[a], vertices[a + 1], vertices[b], vertices[b + 1], vertices[c], vertices[c + 1])
    }
}

/**
 * The tile's outline as lines of the given width.
 */
fun BorderRenderer.outline(shape: CellShape, width: Float) {
    val v = shape.vertices
    for (i in 0 until v.size step 2) {
        val j = (i + 2) % v.size
        line(v[i], v[i + 1], v[j], v[j + 1], width)
    }
}

fun Map<String, Int>.toRows(): List<TeamLeaderboardEntry> = entriesFromScores(this)
