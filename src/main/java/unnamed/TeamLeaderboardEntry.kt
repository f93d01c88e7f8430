/*
 * An immutable entry of title, optional value, text color and optional background.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

data class TeamLeaderboardEntry(
    val title: String,
    val value: String?,
    val color: Color,
    val background: Color?,
)
