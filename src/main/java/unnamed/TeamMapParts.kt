package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.MyData

/*
 * Placements and colours of the team map's views, under the names they call them by.
 */

/**
 * The actor takes the size of [other].
 */
fun Actor.addTo(other: Actor) = setSize(other.width, other.height)

fun Actor.matchSize(other: Actor) = setSize(other.width, other.height)

fun Actor.matchSizeOf(other: Actor) = setSize(other.width, other.height)

/**
 * The actor covers [other], at its place and of its size.
 */
fun Actor.align(other: Actor) = setBounds(other.x, other.y, other.width, other.height)

fun Actor.place(x: Float, y: Float, width: Float, height: Float) = setBounds(x, y, width, height)

fun Actor.applySize(width: Float, height: Float) = setSize(width, height)

fun Actor.setSquareSize(size: Float) = setSize(size, size)

fun Actor.setOpacity(alpha: Float) {
    color.a = alpha
}

/**
 * The middle of the actor sits at x, y.
 */
fun Actor.positionAt(x: Float, y: Float) = setPosition(x - width / 2, y - height / 2)

fun Actor.centerAt(x: Float, y: Float) = positionAt(x, y)

fun Actor.center(x: Float, y: Float) = setPosition(x, y)

/*
 * Where a child of the given size sits centred in this actor, in its own terms.
 */
fun Actor.centeredX(childWidth: Float) = (width - childWidth) / 2

fun Actor.centeredY(childHeight: Float) = (height - childHeight) / 2

fun Actor.centerXFor(childWidth: Float) = (width - childWidth) / 2

fun Actor.centerYFor(childHeight: Float) = (height - childHeight) / 2

fun Actor.verticalCenterOf(childHeight: Float) = (height - childHeight) / 2

fun Actor.centerOrigin() = setOrigin(width / 2, height / 2)

fun centered(total: Float, size: Float) = (total - size) / 2

fun Actor.layoutWidth() = width

fun Actor.contentWidth() = width

fun Actor.setTouchAction(action: () -> Unit) = onClick { action() }

fun Actor.addClickAction(action: () -> Unit) = onClick { action() }

fun Actor.onTap(action: () -> Unit) = onClick { action() }

/**
 * The actor takes the group's size, to cover it.
 */
fun Group.attach(actor: Actor) {
    actor.setSize(width, height)
}

/**
 * [actor] takes the size of [other], to cover it.
 */
fun attach(actor: Actor, other: Actor) = actor.setSize(other.width, other.height)

fun OrthographicCamera.moveTo(x: Float, y: Float, z: Float) {
    position.set(x, y, z)
}

fun InputMultiplexer.attachController(controller: InputProcessor) = addProcessor(controller)

/**
 * The world the screens are laid out in.
 */
object WorldSize {
    const val width = Dimensions.width
    const val height = Dimensions.height
}

/**
 * The space between the team map's blocks, larger on a taller screen.
 */
fun Dimensions.gap(sizeClass: Float) = 20f * sizeClass

fun Dimensions.width(screen: BaseScreen<*>) = LayoutHelper.widthOf(screen)

/**
 * How much taller than the design the screen's world is (1 at the design's size).
 */
val BaseScreen<*>.sizeClass: Float
    get() = viewport.worldHeight / Dimensions.height

/*
 * The team map's colours.
 */
object Palette3 {
    fun background(): Color = Color.BLACK

    val surface: Color = Color.valueOf("263238ff")
}

typealias ColorPalette3 = Palette3

object PanelColors {
    fun background(): Color = Color.valueOf("000000e6")
}

object ColorTheme {
    fun current() = this

    val baseColor: Color = Color.BLACK
}

fun Color.tint(alpha: Float): Color = cpy().also { it.a = alpha }

fun Color.tinted(alphaMultiplier: Float): Color = cpy().also { it.a *= alphaMultiplier }

fun Color.toHex(): String = toString()

fun barColor(): Color = Color.valueOf("000000cc")

fun highlightColor(): Color = Color.valueOf("ffffff80")

fun selectionColor(): Color = Color.valueOf("ffffff4d")

fun negativeIpColor(): Color = AuthorColors.RED.main

fun darkBlue(): Color = Color.valueOf("1a237eff")

fun cardColor(): Color = Color.valueOf("000000b3")

fun GlobalMapTeam.toColor(): Color = TeamColors.colorFor(this)

fun GlobalMapTeam.colorOf(): Color = TeamColors.colorFor(this)

fun GlobalMapTeam?.backendColor(): Color? = this?.let { TeamColors.colorFor(it) }

/**
 * The player's team, as the server's last state named it.
 */
fun resolveTeam(myData: MyData): GlobalMapTeam =
    TeamRegistry.findTeam(myData.myTeamId) ?: GlobalMapTeam(myData.myTeamId, myData.myTeamName, "", "#9e9e9eff", "", false)

fun resolve(myData: MyData): GlobalMapTeam = resolveTeam(myData)

fun MyData.teamOf(): GlobalMapTeam = resolveTeam(this)

fun colorFor(team: GlobalMapTeam): Color = TeamColors.colorFor(team)

/*
 * A box's padding, the same on every side.
 */
fun box(parent: Group, init: Box.() -> Unit): Box = Box().also {
    it.init()
    parent.addActor(it)
}

@JvmName("setPaddingOf")
fun setPadding(box: Box, padding: Float) = box.pad(padding)

fun Box.setPadding(padding: Float) = pad(padding)

fun Box.setPadding(horizontal: Float, vertical: Float) = pad(maxOf(horizontal, vertical))

fun Box.setPaddingVertical(padding: Float) = pad(padding)

fun Box.padding(padding: Float) = pad(padding)

/**
 * Runs [action] when the actor is tapped.
 */
fun onClick(actor: Actor, action: () -> Unit) {
    actor.onClick { action() }
}

fun Actor.wrapContent(content: Actor) = setSize(content.width, content.height)

fun TextElement.setAutoScale(value: Boolean) {
    autoScale = value
}

val LayoutGroup.totalWidth: Float
    get() = width

fun BaseView<*>.atlas(): ResourceRegistry = skin

fun ResourceRegistry.lookup(name: String): TextureRegion = findRegionCompatible(name)

typealias ColoredRect = ColoredActor

val TextElement.prefWidth: Float
    get() = computeLayout().width

var TextElement.isAutoscaling: Boolean
    get() = autoScale
    set(value) {
        autoScale = value
    }

fun Actor.setOffset(x: Float, y: Float) = setPosition(x, y)

fun Actor.updateAndSize(width: Float, height: Float) = setSize(width, height)

fun Actor.layoutOf() = width / 2

fun Actor.sizeOf() = height / 2

fun InfluenceScreenBase.screenBounds(): BaseScreen<*> = screen

fun Actor.centerX() = width / 2

fun Actor.centerY() = height / 2

fun TextElement.setMaxWidth(width: Float) {
    targetWidth = width
}

fun TextElement.setIsWrapped(wrapped: Boolean) {
    wrap = wrapped
}

typealias TileTargetSwitcher = EventTileTargetSwitcher

fun regionHeight(region: TextureRegion) = region.regionHeight.toFloat()

fun Actor.setFrameSize(width: Float, height: Float) = setSize(width, height)

/*
 * A text centred on its x, as the tile panel's labels name it.
 */
val TextElement.labelAlign: Int
    get() = Align.center

val TextElement.lineAlign: Int
    get() = Align.center

typealias TweenSettings = Durations

val BaseInfluenceScreen.platform: PlatformServices
    get() = game.platform

/**
 * The room the group takes in a column of rows.
 */
fun Group.setSpacing(value: Float) {
    height = value
}

/**
 * The view stands out from its place by [margin] (in by a negative one).
 */
fun BlackLabelView.setMargin(margin: Float) = setPosition(x + margin, y + margin)

val BlackLabelView.prefWidth: Float
    get() = width

val BlackLabelView.prefHeight: Float
    get() = height

/**
 * The actor takes the other's place, to be drawn over it.
 */
fun Actor.addBefore(other: Actor) = setPosition(other.x, other.y)

fun navigate(router: ScreenRouter, target: Router?) = router.navigate(target)
