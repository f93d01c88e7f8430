/*
 * Draws each value from the calling thread's ThreadLocalRandom and keeps no state of its own.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource() : RandomBase() {

    /**
     * The until bound is exclusive, and ThreadLocalRandom throws IllegalArgumentException when
     * from is not below until.
     */
    override fun nextInt2(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong2(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    override fun getRandom(): Random = ThreadLocalRandom.current()
}
