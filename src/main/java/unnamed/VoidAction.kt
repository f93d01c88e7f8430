/*
 * A lambda-friendly action taking no input and returning nothing.
 */
package unnamed

fun interface VoidAction {
    fun perform()
}
