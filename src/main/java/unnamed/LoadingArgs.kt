package unnamed

import com.garvirel.influence.model.match.Match

/**
 * Data of ExitTarget.Loading: where to go once loaded, with the saved match or null for a new one.
 */
data class LoadingArgs(val target: ExitTarget, val match: Match? = null)
