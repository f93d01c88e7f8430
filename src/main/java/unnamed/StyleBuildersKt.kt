/*
 * Runs the builder lambda on a StyleBuilder seeded from an existing atlas, then wraps the
 * resulting configuration and extras as a new atlas.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.TextureAtlas

fun buildStyle(
    from: TextureAtlas = TextureAtlas.Default,
    builderAction: StyleBuilder.() -> Unit,
): TextureAtlas {
    val builder = StyleBuilder(from)
    builder.builderAction()
    return BuiltStyle(
        builder.buildConfiguration(),
        builder.extras(),
    )

}
