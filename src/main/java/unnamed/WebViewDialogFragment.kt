/*
 * Shows a fixed page in a WebView with JavaScript enabled. Link navigations stay inside the same
 * view. Back first walks the page history and otherwise passes to the activity. The root view is
 * padded by the system-bar insets.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.garvirel.influence.R

class WebViewDialogFragment : Fragment(R.layout.web_view_dialog) {
    companion object {
        @Suppress("TopLevelPropertyNaming")
        const val URL = "https://viewer.studio.example/577553/v3"

        /**
         * Pads only top and bottom. The insets are returned unconsumed, so other views still
         * receive them.
         */
        fun applySystemBarPadding(v: View, insets: WindowInsets): WindowInsets {
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, barInsets.top, 0, barInsets.bottom)
            return insets
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = LinkWebViewClient(webView)
        webView.loadUrl(URL)
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // Stepped aside while the activity handles Back, which would otherwise call
                    // this callback again.
                    isEnabled = false
                    requireActivity().onBackPressed()
                    // Re-enabled so the next Back press reaches the WebView history again.
                    isEnabled = true
                }
            }
        view.setOnApplyWindowInsetsListener { v, insets -> applySystemBarPadding(v, insets) }
    }

    private class LinkWebViewClient(
        private val webView: WebView,
    ) : WebViewClient() {
        /**
         * Returning true after loading the URL itself keeps every navigation in this WebView
         * instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest,
        ): Boolean {
            webView.loadUrl(request.url.toString())
            return true
        }
    }
}
