/*
 * Makes a Random seeded with the given value, so equal seeds give equal sequences.
 */
package unnamed

import kotlin.random.Random

object RandomFactory {
    fun create(seed: Long): Random = Random(seed)
}
