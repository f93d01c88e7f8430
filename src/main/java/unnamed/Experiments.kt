package unnamed

/**
 * Features that are switched on per build or by the remote config; off by default.
 */
enum class Experiments {
    EXP_POWER_CELLS;

    var enabled = false
}
