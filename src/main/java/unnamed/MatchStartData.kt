package unnamed

import com.garvirel.influence.model.match.Match

/**
 * What GameScreen is opened with: the screen to leave to (null: the one its match type leaves to)
 * and a match to resume (null: a new match from the stored settings).
 */
data class MatchStartData(val exitScreen: Screen? = null, val match: Match? = null)

typealias GameScreenData = MatchStartData

typealias ScreenRequest = MatchStartData

typealias MatchScreenData = MatchStartData
