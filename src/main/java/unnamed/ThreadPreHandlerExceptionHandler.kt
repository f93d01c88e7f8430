/*
 * Coroutine exception handler that forwards an exception to the Thread uncaught-exception
 * pre-handler for the current thread, but only on API levels 26 and 27. The pre-handler is found
 * by reflection. The regular uncaught handler is not called here.
 */
package unnamed

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ThreadPreHandlerExceptionHandler : AbstractCoroutineContextElement(ExceptionHandler), ExceptionHandler {
    // Looked up reflectively on first use and cached; null when Thread has no
    // public static getUncaughtExceptionPreHandler or the lookup fails
    val preHandler: Method?
        get() {
            val current = _preHandler
            // The field starts as this, as a not-yet-looked-up marker, so a cached null from a
            // failed lookup is not retried.
            if (current !== this) return current as Method?
            return (try {
                Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                    .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
            } catch (e: Throwable) {
                null
            }).also { it ->
                _preHandler = it
            }
        }

    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 26 until 28 covers only 26 and 27. On any other level the exception is dropped here.
        if (Build.VERSION.SDK_INT in (26 until 28)) {
            (preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)?.let { preHandler ->
                preHandler.uncaughtException(
                        Thread.currentThread(), exception
                )
            }
        }
    }
}
