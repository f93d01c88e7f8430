/*
 * Declares three message sinks, and only log also carries string key-value extras.
 */
package unnamed

interface Reporter {
    fun report(message: String)
    fun notify(message: String)
    fun log(
        message: String,
        extras: Map<String, String>,
    )
}
