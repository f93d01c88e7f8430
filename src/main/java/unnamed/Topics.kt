/*
 * Holds a list of ad-services Topic values whose equality and hash ignore order.
 */
package unnamed

import android.adservices.topics.Topic
import java.util.Objects

class Topics(
    val topics: List<Topic>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Topics) return false
        // Lists compare as sets after a size check, so [a, a, b] equals [a, b, b].
        if (topics.size != other.topics.size) return false
        val a = HashSet(topics)
        val b = HashSet(other.topics)
        return a == b
    }

    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
