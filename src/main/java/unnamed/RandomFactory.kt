package unnamed

import kotlin.random.Random

typealias RandomSource = Random

object RandomFactory {
    fun create(seed: Long): RandomSource = Random(seed)
}
