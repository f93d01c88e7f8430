/*
 * A stand-in for the client of the game's hosted realtime database, which can't be had: it reads
 * the tree that the stand-in server keeps (README, "The game's server") with GET <base><path>
 * over loopback. Every subscribed path is asked for again POLL_MILLIS after the last round; a
 * value that differs from the one a subscriber last got is handed to it on the rendering thread,
 * and so is the first failure of a run of failures.
 */
package standin.database

import com.badlogic.gdx.Gdx
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.RealtimeDatabase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class StandInDatabase(private val baseUrl: String) : RealtimeDatabase {
    private class Subscriber(
        val clazz: Class<*>,
        val onValueUpdate: (Any?) -> Unit,
        val onError: (String, Throwable?) -> Unit,
    ) {
        var last: String? = null
        var failing = false
    }

    private val http = OkHttpClient()
    private val gson = Gson()
    private val subscribers = ConcurrentHashMap<String, CopyOnWriteArrayList<Subscriber>>()
    private val poller = Executors.newSingleThreadScheduledExecutor { Thread(it, "realtime-database").apply { isDaemon = true } }

    init {
        poller.scheduleWithFixedDelay({ subscribers.keys.forEach(::poll) }, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> subscribe(path: String, clazz: Class<T>, onValueUpdate: (T?) -> Unit, onError: (String, Throwable?) -> Unit) {
        subscribers.computeIfAbsent(path) { CopyOnWriteArrayList() }
            .add(Subscriber(clazz, onValueUpdate as (Any?) -> Unit, onError))
        poller.execute { poll(path) }
    }

    override fun unsubscribe(path: String) {
        subscribers.remove(path)
    }

    private fun poll(path: String) {
        val list = subscribers[path] ?: return
        try {
            val json = http.newCall(Request.Builder().url(baseUrl + path).build()).execute().use {
                if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code()}")
                it.body()!!.string()
            }
            for (subscriber in list) {
                subscriber.failing = false
                if (json == subscriber.last) continue
                subscriber.last = json
                val value = gson.fromJson(json, subscriber.clazz)
                post(path, subscriber) { subscriber.onValueUpdate(value) }
            }
        } catch (e: Exception) {
            for (subscriber in list) {
                if (subscriber.failing) continue
                subscriber.failing = true
                subscriber.last = null
                post(path, subscriber) { subscriber.onError("can't read $path", e) }
            }
        }
    }

    /**
     * Runs on the rendering thread unless the subscription has ended by then.
     */
    private fun post(path: String, subscriber: Subscriber, call: () -> Unit) {
        Gdx.app.postRunnable {
            if (subscribers[path]?.contains(subscriber) == true) call()
        }
    }

    companion object {
        const val POLL_MILLIS = 300L
    }
}
