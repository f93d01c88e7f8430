/*
 * Returns the array's own iterator, which walks the elements from index 0.
 */
package unnamed

fun <T> iteratorOf(array: Array<T>): Iterator<T> = array.iterator()
