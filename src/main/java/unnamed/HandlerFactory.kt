/*
 * Creates Handlers on a Looper, asynchronous when asked, and at load time wraps an asynchronous
 * main-looper Handler in a HandlerDispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler =
        if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            } else {
                // Before API 28 the hidden three-argument constructor is used, and only its
                // absence falls back to a plain, synchronous Handler.
                try {
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                        .newInstance(looper, null, true)
                } catch (t: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }

    /**
     * Null if building the main-looper handler throws anything.
     */
    @JvmField
    val handler: BaseHandlerDispatcher? = try {
        HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
    }catch (t: Throwable) {
        null
    }
}
