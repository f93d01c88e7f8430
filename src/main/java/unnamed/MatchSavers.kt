package unnamed

import com.garvirel.influence.controller.MatchSaver
import com.garvirel.influence.controller.MatchSaverFactory

/** The names the screens give the match saver. */
object MatchSavers {
    fun create() = MatchSaver(MatchSaverFactory.DEFAULT_KEY)
}

object MatchSaverProvider {
    fun instance(): MatchSaver = MatchSaverFactory.getDefaultMatchSaver()
}

object MatchSaverHolder {
    fun getInstance(): MatchSaver = MatchSaverFactory.getDefaultMatchSaver()
}

object MatchStorage {
    fun get(): MatchSaver = MatchSaverFactory.getDefaultMatchSaver()
}

/**
 * A match of simulations keeps nothing.
 */
object MatchEnvironment {
    fun create() = MatchSaver(null)
}
