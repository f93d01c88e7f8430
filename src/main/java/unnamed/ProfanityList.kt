package unnamed

import com.badlogic.gdx.Gdx

/**
 * Words no player name may be, lower case, one a line in profanity.txt.
 */
object ProfanityList {
    val words: Set<String> by lazy {
        Gdx.files.internal("profanity.txt").readString("UTF-8").lines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }
}
