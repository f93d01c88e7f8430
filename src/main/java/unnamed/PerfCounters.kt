/*
 * Tallies named events in one shared map keyed by fixed strings. Each increment method reads its
 * key's count, treating an absent key as zero, and writes back one more; reportAndReset logs the
 * whole map at debug level through libGDX.
 */
package unnamed

import com.badlogic.gdx.Gdx

object PerfCounters {

    @JvmField
    val counters = mutableMapOf<String, Int>()

    fun incrementForLoopsInFm() {
        val count = counters["for_loops_in_fm"] ?: 0
        counters["for_loops_in_fm"] = count + 1
    }

    fun incrementUpdateLists() {
        val count = counters["update_lists"] ?: 0
        counters["update_lists"] = count + 1
    }

    fun incrementGetCell() {
        val count = counters["get_cell"] ?: 0
        counters["get_cell"] = count + 1
    }

    fun incrementGetFromMap() {
        val count = counters["get_from_map"] ?: 0
        counters["get_from_map"] = count + 1
    }

    fun incrementGetReturnedNull() {
        val count = counters["get_returned_null"] ?: 0
        counters["get_returned_null"] = count + 1
    }

    fun reportAndReset() {
        Gdx.app.debug("PerfCounters", "Perf tests: $counters")
        // Clearing after logging makes each report show only the events since the previous report.
        counters.clear()
    }

}
