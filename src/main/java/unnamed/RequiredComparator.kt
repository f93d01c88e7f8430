/*
 * Orders Requirable items so that required ones sort before non-required ones.
 */
package unnamed

import java.util.Comparator

class RequiredComparator<T> : Comparator<Requirable> {

    override fun compare(o1: Requirable, o2: Requirable): Int {
        return compareValues(o2.isRequired, o1.isRequired)
    }
}
