/*
 * Wraps a SessionClient built from the context and configuration; send forwards the URL, headers
 * and optional JSON body with closed set to true.
 */
package unnamed

import android.content.Context
import android.net.Uri
import org.json.JSONObject

class SessionSender(
    context: Context,
    configuration: ExecutorConfig
) {

    private val client = SessionClient(context, configuration)

    fun send(url: Uri, headers: Map<String, String>, body: JSONObject?) {
        client.sendRequest(url, headers, body, closed = true)
    }

    companion object {
    }
}
