package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.backend.response.stats.Achievement
import com.badlogic.gdx.graphics.g2d.TextureAtlas

/*
 * The builders the quest panels are written with: a row or column of children laid out by a
 * FlexArrangement, a coloured plate, an achievement, a hint with its icon, and room between them.
 */

/**
 * A row added to this group, set up by [init] and then laid out.
 */
fun Group.packedLayout(justify: FlexArrangement, init: LayoutGroup.() -> Unit): LayoutGroup =
    LayoutGroup(justify).also {
        addActor(it)
        it.init()
        it.layoutChildren()
    }

/**
 * A column added to this group, its top at the group's top.
 */
fun Group.verticalLayout(justify: FlexArrangement, init: LayoutGroup.() -> Unit): LayoutGroup =
    LayoutGroup(justify, vertical = true).also {
        addActor(it)
        it.init()
        it.layoutChildren()
        it.y = it.height
    }

/**
 * A plate under the children added by [init].
 */
fun Group.coloredTable(init: Group.() -> Unit): Group = Group().also {
    addActor(it)
    it.init()
}

fun Group.achievementWidget(achievement: Achievement, init: AchievementWidget.() -> Unit): AchievementWidget =
    AchievementWidget(achievement).also {
        addActor(it)
        it.init()
    }

/**
 * A hint with its icon (LabeledIconHint), its text [width] wide in a row [containerWidth] long.
 */
@Suppress("UNUSED_PARAMETER")
fun Group.labeledIcon(
    text: String,
    icon: TextureRegion? = null,
    width: Float,
    containerWidth: Float,
    direction: FlexArrangement,
    textureColor: Color = ColorPalette2.hintTint(),
    addShadow: Boolean = false,
    init: LabeledIconHint.() -> Unit = {}
): LabeledIconHint = LabeledIconHint(text, icon, width, containerWidth, direction, textureColor, dynamicSize = true).also {
    addActor(it)
    it.init()
}

/**
 * Room of the given length.
 */
fun Group.space(length: Float) = addActor(SizedBox(length))

fun Actor.size(width: Float, height: Float) = setSize(width, height)

fun Actor.position(x: Float, y: Float) = setPosition(x, y)

fun Actor.resizeTo(width: Float, height: Float) = setSize(width, height)

fun Actor.alignTo(area: Actor) = setSize(area.width, area.height)

fun Actor.alignedX(width: Float) = centerX(width)

fun Actor.alignedY(height: Float) = centerY(height)

fun Actor.centerOffset(width: Float) = centerX(width)

fun Actor.applyScale(scale: Float) = setScale(scale)

/**
 * It turns and scales about its middle.
 */
fun Actor.center() = setOrigin(com.badlogic.gdx.utils.Align.center)

/**
 * The game area of the screen shown now.
 */
fun Actor.fitToScreen() = setSize(Dimensions.width, Dimensions.height)

/**
 * A plate of the colour behind the group's children.
 */
fun Group.backgroundColor(color: Color) = GameHolder.fillBackground(this, color)

fun Group.setBackground(color: Color) = GameHolder.fillBackground(this, color)

fun Group.setLayout(width: Float, height: Float) = setSize(width, height)

fun Group.addWidget(actor: Actor) = addActor(actor)

fun Group.removeChild(actor: Actor) = removeActor(actor)

/**
 * A tap runs [action]; the tap's event is its receiver.
 */
fun Actor.cursorHover(action: InputEvent.() -> Unit) {
    touchable = Touchable.enabled
    addListener(object : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) = event.action()
    })
}

fun Actor.setClickListener(action: () -> Unit) {
    onClick { action() }
}

/**
 * A square of the given side.
 */
fun <T : Actor> T.setSize(size: Float): T = also { setSize(size, size) }

fun RegionImage.setTint(color: Color) {
    this.color = color
}

fun Color.copyWith(a: Float): Color = cpy().also { it.a = a }

fun tint(color: Color, alpha: Float): Color = color.copyWith(a = alpha)

fun localizedText(text: LocalizedString): String = LocalizedStrings.localize(text)

fun TextureAtlas.regionOf(name: String): TextureRegion = region(name)

fun BaseView<*>.findRegion(name: String): TextureRegion = skin.findRegion(name)!!

fun ConfigHolder.playTween(tween: aurelienribon.tweenengine.BaseTween<*>) {
    tween.start(config)
}

fun ConfigHolder.playTweens(vararg tweens: aurelienribon.tweenengine.BaseTween<*>) = animate(*tweens)
