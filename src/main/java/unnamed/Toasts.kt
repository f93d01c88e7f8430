/*
 * Short messages, either as a raw Android Toast from a context or through PlatformServices.
 */
package unnamed

import android.content.Context
import android.widget.Toast

object Toasts {
    @JvmStatic
    fun create(context: Context, text: String): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)

    fun show(platform: PlatformServices, text: String) = platform.showToastMessage(text, PlatformServices.ToastLength.SHORT)
}
