/*
 * Runs the supplied lambda as a named task, then returns -1.
 */
package unnamed

class CallbackTask(
    name: String,
    daemon: Boolean,
    private val block: () -> Unit,
) : NamedTask(name, daemon) {
    override fun invokeBlock(): Long {
        block()
        return -1
    }
}
