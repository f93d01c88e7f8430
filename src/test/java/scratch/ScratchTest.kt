package scratch
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.garvirel.influence.backend.response.MatchInfo
import com.garvirel.influence.backend.response.MatchesList
import okhttp3.*
import standin.database.StandInDatabase

fun post(base: String, client: String, path: String, form: Map<String, String>): String {
    val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
    return OkHttpClient().newCall(Request.Builder().url("$base/duels/$path").header("X-Client-Id", client).post(body).build()).execute().body()!!.string()
}
fun get(base: String, client: String, path: String): String =
    OkHttpClient().newCall(Request.Builder().url("$base/duels/$path").header("X-Client-Id", client).build()).execute().body()!!.string()

class ScratchTest { @org.junit.Test fun run() {
    HeadlessApplication(object : ApplicationAdapter() {})
    val server = standin.server.StandInServer.start(0)
    val base = "http://127.0.0.1:${server.port()}"
    val db = StandInDatabase("$base/rdb/")
    db.subscribe("duels/open_matches", MatchesList::class.java, { println("OPEN: $it") }, { m, e -> println("ERR $m $e") })
    println(post(base, "A", "createMatch.php", mapOf("pushId" to "pa", "mapSize" to "0", "accessMode" to "false", "gameType" to "2", "darkness" to "true", "private" to "false")))
    Thread.sleep(700)
    db.subscribe("duels/matches/1000", MatchInfo::class.java, { println("MATCH: $it") }, { m, e -> println("ERR $m $e") })
    db.subscribe("duels/matches/1000/timestamp", Long::class.java, { println("TS: $it") }, { m, e -> println("ERR $m $e") })
    Thread.sleep(700)
    println(post(base, "B", "joinMatch.php", mapOf("pushId" to "pb", "matchId" to "1000")).take(300))
    Thread.sleep(700)
    val st = get(base, "A", "requestMatch.php?matchId=1000&hasLocalData=false")
    println(st.take(200))
    val turn = unnamed.protect("{\"attackData\":[],\"powerData\":[]}")
    println(post(base, "A", "updateMatch.php", mapOf("matchId" to "1000", "turnData" to turn, "timestamp" to "0")).take(200))
    Thread.sleep(700)
    println(post(base, "B", "concedeMatch.php", mapOf("matchId" to "1000")).take(300))
    Thread.sleep(700)
    server.stop() }
}
