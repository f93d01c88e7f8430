package unnamed

import com.badlogic.gdx.Gdx

/**
 * The game's log lines, tagged with the class that writes them.
 */
fun Any.logInfo(message: String) {
    Gdx.app?.log(this::class.java.simpleName, message)
}

fun Any.logError(message: String, throwable: Throwable? = null) {
    if (throwable == null) {
        Gdx.app?.error(this::class.java.simpleName, message)
    } else {
        Gdx.app?.error(this::class.java.simpleName, message, throwable)
    }
}

fun Any.logWarning(message: String, error: Throwable? = null) {
    Gdx.app?.log(this::class.java.simpleName, "Warning: $message", error)
}

/**
 * The same, with a tag other than the class name when one is given.
 */
fun Any.logInfo(message: String, tag: String?, throwable: Throwable?) {
    Gdx.app?.log(tag ?: this::class.java.simpleName, message, throwable)
}

fun Any.logError(message: String, tag: String?, throwable: Throwable?) {
    Gdx.app?.error(tag ?: this::class.java.simpleName, message, throwable)
}

/**
 * The same, with the class that writes it handed in.
 */
@JvmName("logErrorOf")
fun logError(source: Any, message: String, exception: Throwable? = null) = source.logError(message, exception)

fun logDebug(source: Any, message: String) {
    Gdx.app?.debug(source::class.java.simpleName, message)
}
