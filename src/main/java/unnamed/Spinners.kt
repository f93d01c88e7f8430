package unnamed

/*
 * The game's loading spinner (three turning rings) under the names its callers give it.
 */

typealias TripleRingSpinner = TurnIndicator

typealias LoadingAnimation = TurnIndicator

typealias WaitingForOpponentIndicator = TurnIndicator
