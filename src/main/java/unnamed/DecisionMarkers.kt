/*
 * Holds one shared marker value, a LocalKey labelled NO_DECISION.
 */
package unnamed

object DecisionMarkers {

	@JvmField
	val noDecision: Any = LocalKey("NO_DECISION")

}
