package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/*
 * The builders ColorPresetSelector is written with: a column of items [spacing] apart, an item
 * centred in its cell, a coloured plate and any actor, each set up by its block.
 */

class ColumnLayout(arrangement: FlexArrangement) : LayoutGroup(arrangement, vertical = true) {
    var spacing = 0f

    override fun getChildExtent(child: Actor): Float = super.getChildExtent(child) + spacing
}

fun columnLayout(arrangement: FlexArrangement, init: ColumnLayout.() -> Unit): ColumnLayout =
    ColumnLayout(arrangement).apply(init)

/**
 * A cell of the column, its children centred in it.
 */
fun Group.center(init: Group.() -> Unit): Group = Group().also {
    addActor(it)
    it.init()
    it.children.forEach { child -> child.setPosition((it.width - child.width) / 2, (it.height - child.height) / 2) }
}

fun Group.coloredActor(color: Color, init: ColoredActor.() -> Unit = {}): ColoredActor =
    ColoredActor(color).also {
        addActor(it)
        it.init()
    }

fun <T : Actor> Group.actor(actor: T, init: T.() -> Unit = {}): T = actor.also {
    addActor(it)
    it.init()
}

/**
 * Room of [height] in the column.
 */
fun ColumnLayout.size(height: Float) = addActor(SizedBox(height))

fun String.toColor(): Color = Color.valueOf(this)
