/*
 * Converts dp to pixels and creates a WebView, rethrowing any constructor exception as
 * InstantiationException with the same message.
 */
package unnamed

import android.content.Context
import android.webkit.WebView

object DisplayUtils {
    fun dpToPixels(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (dp * scale + 0.5f).toInt()
    }
    @Throws(InstantiationException::class)
    fun getWebView(context: Context): WebView {
        return try {
            WebView(context)
        } catch (e: Exception) {
            throw InstantiationException(e.message)
        }
    }
}
