/*
 * Opens WebViewActivity under Robolectric with a URL in the "key_url" extra. With a network, the
 * URL must load in a WebView and be logged once. Without an active network, an offline layout with
 * the no-connection text must appear and nothing is logged. A proxy stands in for Gdx.app so the
 * activity's log calls land in a list.
 */
package com.garvirel.influence.help

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.garvirel.influence.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * Collects the message argument of every log call.
     */
    private val logged = mutableListOf<String>()

    @Before
    fun gameIsRunning() {
        // The activity logs through the running game's Gdx.app.
        Gdx.app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application::class.java)) { _, method, args ->
            if (method.name == "log") logged += args[1] as String
            null
        } as Application
    }

    private fun open(url: String): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("key_url", url)
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun opensTheUrlInAWebView() {
        val activity = open("https://example.org/help")
        val webView = shadowOf(activity).contentView as WebView
        assertEquals("https://example.org/help", shadowOf(webView).lastLoadedUrl)
        // Exactly one line is logged, naming the URL.
        assertEquals(listOf("Opening url https://example.org/help"), logged)
    }

    @Test
    fun showsTheOfflineLayoutWithoutANetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the activity see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = open("https://example.org/help")
        val layout = shadowOf(activity).contentView as ViewGroup
        // The offline layout's first child holds the no-connection text.
        assertEquals(activity.getString(R.string.no_connection), (layout.getChildAt(0) as TextView).text.toString())
        assertTrue(logged.isEmpty())
    }
}
