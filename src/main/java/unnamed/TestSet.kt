package unnamed

import com.garvirel.influence.model.MatchSettings

/**
 * One simulation preset: its title, the settings each run starts from and how many runs.
 */
class TestSet(private val title: String, private val settings: MatchSettings, private val runCount: Int) {
    fun title() = title

    fun settings() = settings.copy(players = settings.players.toMutableMap())

    fun runCount() = runCount

    override fun toString() = title
}

typealias TestConfig = TestSet

/**
 * The presets in order: next() moves on and gives null after the last.
 */
class TestConfigQueue(private val sets: List<TestSet>) {
    private var index = 0

    fun current() = sets[index]

    fun next() = sets.getOrNull(++index)
}
