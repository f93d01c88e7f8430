/*
 * Callback that receives the WebView whose page has finished loading.
 */
package unnamed

import android.webkit.WebView

interface WebPageListener {
    fun onPageFinished(view: WebView)
}
