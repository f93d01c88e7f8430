/*
 * Extension builders on TransitionGroup make a child, run its init block on it, add it to the
 * receiver and return it; addChild and += add a ready actor to any Group.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/*
 * Builders that add a child to a group, set it up in [init] and return it.
 */
fun TransitionGroup.colored(color: Color, init: ColoredActor.() -> Unit = {}): ColoredActor =
    ColoredActor(color).also {
        // Init runs before addActor, so the child joins the group already configured.
        it.init()
        addActor(it)
    }

fun TransitionGroup.panel(init: TransitionGroup.() -> Unit = {}): TransitionGroup =
    TransitionGroup().also {
        it.init()
        addActor(it)
    }

fun TransitionGroup.regionImage(region: TextureRegion, color: Color = Color.WHITE, init: RegionImage.() -> Unit = {}): RegionImage =
    RegionImage(region).also {
        // The colour is set before init, so init can still override it.
        it.color = color
        it.init()
        addActor(it)
    }

fun Group.addChild(actor: Actor) = addActor(actor)

operator fun Group.plusAssign(actor: Actor) = addActor(actor)
