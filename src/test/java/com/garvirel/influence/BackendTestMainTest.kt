/*
 * Runs BackendTest's main with its output captured and its server URL pointed at a local port. It
 * runs once against a StandInServer started on a free port, and once at a port whose server has
 * already stopped. runMain swaps System.out and the URL property, then polls the captured text
 * until 19 non-empty lines appear or ten seconds pass. It restores both in finally, so a failing
 * run leaves no trace for the next test.
 */
package com.garvirel.influence

import com.garvirel.influence.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** BackendTest's main against the stand-in server, started in-process, and with no server. */
class BackendTestMainTest {

    /** Runs main and waits for the 19 lines it prints: two headers and one per call. */
    private fun runMain(port: Int): List<String> {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setProperty(Backend.URL_PROPERTY, "http://127.0.0.1:$port/legacy/")
        System.setOut(PrintStream(out, true))
        try {
            BackendTest.main()
            val deadline = System.currentTimeMillis() + 10_000
            // The calls can still be printing after main returns, so this polls every 20 ms; on
            // timeout it returns what came, and the count asserts then fail.
            while (out.toString().lines().count { it.isNotEmpty() } < 19 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
        } finally {
            System.setOut(stdout)
            System.clearProperty(Backend.URL_PROPERTY)
        }
        return out.toString().lines().filter { it.isNotEmpty() }
    }

    @Test
    fun mainRunsTheStatsCallsAndTheDuelsSequence() {
        // Port 0 lets the server pick a free port, which is read back through port().
        val server = StandInServer.start(0)
        val lines = try { runMain(server.port()) } finally { server.stop() }

        assertEquals(2, lines.count { it == "sendName result: success" })
        assertEquals(2, lines.count { it == "matchEnd influence: -10" })
        assertEquals(2, lines.count { it == "pages in rating: 1" })
        assertTrue(lines.contains("getStats influence: 0"))
        // Dropping the stats lines and the "Testing" headers leaves the duels sequence, which must
        // match in order.
        val duels = lines.filter { !it.startsWith("sendName") && !it.startsWith("getStats") && !it.startsWith("matchEnd")
                && !it.startsWith("pages") && !it.startsWith("Testing") }
        assertEquals(listOf(
            "Create game request success, match created: 1000",
            "Wait player request success, match status: WAITING",
            "Start game request success, match started",
            "Wait player request success, match status: PROGRESS",
            "Request result - success",
            "Status attack request success",
            "Request result - success",
            "Status power request success",
            "Status attack request success, but no params: no attack yet"), duels)
    }

    @Test
    fun withTheServerDownEveryCallPrintsItsErrorLine() {
        // Starting and then stopping the server yields a port nothing listens on, so every call
        // fails to connect.
        val server = StandInServer.start(0)
        val port = server.port()
        server.stop()

        val lines = runMain(port)

        listOf("sendName error", "getStats error", "matchEnd error", "An error occurred. Sorry.", "Request error",
            "Wait player request error", "Status attack request error").forEach { line ->
            assertEquals(line, 2, lines.count { it == line })
        }
        listOf("Create game request error", "Start game request error", "Status power request error").forEach {
            assertTrue(it, lines.contains(it))
        }
        // Seven lines appear twice and the three above at least once, so 2 + 14 + 3 = 19 leaves
        // room for each of those three only once.
        assertEquals(19, lines.size)
    }
}
