/*
 * Tests MainActivity's wiring under Robolectric with the activity only created. Where the
 * controller must call into the game, a Mockito spy is swapped in, along with a RenderThread that
 * queues posted work until runPosted. Deep links arrive through newIntent and reach the game only
 * after runPosted. Ads, web views and the debug menu are shown after startWithoutGlView, whose
 * fragment removal has to come before start. One test instead runs the real game in a desktop
 * window through AndroidGameRun against a local server.
 */
package com.garvirel.influence

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.badlogic.gdx.backends.headless.HeadlessFiles
import com.garvirel.influence.help.WebViewActivity
import com.garvirel.influence.duels.startServer
import com.garvirel.influence.model.Chronicle
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.doNothing
import org.mockito.Mockito.never
import org.mockito.Mockito.spy
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DebugSettings
import unnamed.InputCharset
import unnamed.InputDialogInfo
import unnamed.TournamentScreen
import unnamed.WebViewDialogFragment
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The launcher and the platform services it hands the game. The game's GL view does not run under
 * Robolectric: the activity is created, and where a test needs it started, the game's fragment is
 * taken out first; what the controller posts for the render thread runs on [RenderThread].
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val launcher = Robolectric.buildActivity(MainActivity::class.java).create()
    private val activity get() = launcher.get()
    private val controller get() = activity.controller

    /**
     * The running game, watched: the controller's calls into it can be checked.
     */
    private fun runningGame(): Pair<InfluenceGame, RenderThread> {
        // Lets the main looper finish what creation queued, so the game and its fragment are in
        // place before they are read.
        ShadowLooper.idleMainLooper()
        // The spy wraps the activity's game; setGame below makes the controller call the spy
        // instead of the original.
        val game = spy(activity.game)
        // the screens the deep links open need the GL view, which does not run here
        doNothing().`when`(game).openTournament("17")
        doNothing().`when`(game).openWorkshopMap("AB12")
        doNothing().`when`(game).openVerification("v-9")
        doNothing().`when`(game).openGlobalMap("map-3")
        doNothing().`when`(game).joinDuels("4821")
        doNothing().`when`(game).openProfile("p-5")
        controller.setGame(game)
        // Constructing RenderThread replaces Gdx.app, so from here on anything the controller
        // posts waits until runPosted.
        return game to RenderThread(game)
    }

    private fun startWithoutGlView() {
        ShadowLooper.idleMainLooper()
        // The !! fails the test if the activity did not add its game fragment under the tag
        // "Game".
        val glView = activity.supportFragmentManager.findFragmentByTag("Game")!!
        // commitNow removes it at once, before start could start the GL view it hosts.
        activity.supportFragmentManager.beginTransaction().remove(glView).commitNow()
        launcher.start().resume().visible()
    }

    @Test
    fun launcherHandsItsControllerToTheGameAndRunsItInLibgdx() {
        ShadowLooper.idleMainLooper()
        val game = activity.game
        assertSame(controller, game.platform)
        assertSame(game, controller.gameController)
        val glView = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(glView is AndroidFragmentApplication)
    }

    @Test
    fun eachDeepLinkOpensItsTargetThroughTheGame() {
        val (game, renderThread) = runningGame()
        fun open(extra: String, value: String) {
            // newIntent delivers the extra as a new launch would; the game's call is only posted,
            // so it happens inside runPosted.
            launcher.newIntent(Intent().putExtra(extra, value))
            renderThread.runPosted()
            // Once handled, the extra is removed from the activity's intent, so the same link is
            // not opened twice.
            assertNull(activity.intent.getStringExtra(extra))
        }
        open("extra_tournament_id", "17")
        verify(game).openTournament("17")
        open("extra_workshop_map_code", "AB12")
        verify(game).openWorkshopMap("AB12")
        open("extra_verification_id", "v-9")
        verify(game).openVerification("v-9")
        open("extra_global_map_id", "map-3")
        verify(game).openGlobalMap("map-3")
        open("extra_duels_join_code", "4821")
        verify(game).joinDuels("4821")
        open("extra_profile_id", "p-5")
        verify(game).openProfile("p-5")
    }

    @Test
    fun oneDeepLinkAtATimeTheOthersWaitOnTheIntent() {
        val (game, renderThread) = runningGame()
        // With two extras, the workshop code is taken first and the profile stays on the intent
        // until the next onNewIntentHandler call.
        launcher.newIntent(Intent().putExtra("extra_profile_id", "p-5").putExtra("extra_workshop_map_code", "AB12"))
        renderThread.runPosted()
        verify(game).openWorkshopMap("AB12")
        verify(game, never()).openProfile("p-5")
        controller.onNewIntentHandler(activity.intent)
        renderThread.runPosted()
        verify(game).openProfile("p-5")
    }

    @Test
    fun aTournamentIdThatIsNoNumberShowsTheLoadErrorAndTheGameGoesOn() {
        val (game, renderThread) = runningGame()
        Gdx.files = HeadlessFiles()
        // "abc" is no number, so the game shows the load-error toast and keeps a null screen
        // instead of failing.
        launcher.newIntent(Intent().putExtra("extra_tournament_id", "abc"))
        renderThread.runPosted()
        ShadowLooper.idleMainLooper()
        assertEquals("Failed to load data from server", ShadowToast.getTextOfLatestToast())
        assertNull(game.screen)
    }

    @Test
    fun aLinkThatStartsTheGameOpensItsTargetOnceTheGameHasStarted() {
        // A real server, since the tournament screen loads its data; it is stopped in finally
        // whatever the run does.
        val server = startServer()
        try {
            // The extra comes with the launching intent, so it is handled only once the game runs
            // in the window; waitFor gives up after 15 seconds.
            AndroidGameRun.run(Intent().putExtra("extra_tournament_id", "1")) {
                waitFor("the tournament to show") { (game.screen as? TournamentScreen)?.tournament != null }
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun rewardedVideoWithoutAnAdIsReportedAndRewardsNothing() {
        val (game, _) = runningGame()
        Gdx.files = HeadlessFiles()
        Chronicle.load()
        game.ads.showRewardedAd("REWARDED_QUESTS")
        ShadowLooper.idleMainLooper()
        // The placement id is kept as pendingMessageId, while the log shows no ad was there to
        // show.
        assertEquals("REWARDED_QUESTS", controller.pendingMessageId)
        verify(game).onAdShowRequested()
        assertTrue(ShadowLog.getLogsForTag("Appodeal").any { it.msg == "no ad to show for REWARDED_QUESTS" })
    }

    @Test
    fun bannersAndInterstitialsAreAskedOfTheAdNetwork() {
        runningGame()
        startWithoutGlView()
        val banner = activity.getAdView()
        controller.showBanner()
        ShadowLooper.idleMainLooper()
        // showBanner delays the banner: right after the call the view is still GONE, and after 300
        // ms of looper time it is VISIBLE.
        assertEquals(View.GONE, banner.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, banner.visibility)
        controller.showInterstitial()
        ShadowLooper.idleMainLooper()
        val asked = ShadowLog.getLogsForTag("Appodeal").map { it.msg }
        // showBanner and showInterstitial both ask for the default placement, giving one log line
        // each.
        assertEquals(listOf("no ad to show for default", "no ad to show for default"), asked)
        controller.hideBanner()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun hidingTheBannerWithinItsDelayKeepsItHidden() {
        runningGame()
        startWithoutGlView()
        controller.showBanner()
        controller.hideBanner()
        // hideBanner within the delay cancels the pending show: even 500 ms later the banner stays
        // GONE and no ad was asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, activity.getAdView().visibility)
        assertTrue(ShadowLog.getLogsForTag("Appodeal").isEmpty())
    }

    @Test
    fun helpOpensInTheWebViewActivityAndNewsInTheWebViewFragments() {
        runningGame()
        startWithoutGlView()
        // Links go to WebViewActivity with the URL under "key_url", not to a fragment.
        controller.requestOpenLink("https://example.org/help")
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("https://example.org/help", started.getStringExtra("key_url"))

        controller.openWebViewScreen()
        ShadowLooper.idleMainLooper()
        // openWebViewScreen puts the page into fragment_container as a full-screen fragment tagged
        // "WebViewScreen".
        val screen = activity.supportFragmentManager.findFragmentByTag("WebViewScreen") as WebViewDialogFragment
        assertEquals(R.id.fragment_container, screen.id)
        val news = shadowOf(screen.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl

        controller.openWebViewDialog()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("WebViewDialog") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        val inDialog = dialog.childFragmentManager.fragments.single() as WebViewDialogFragment
        // The dialog's page loads the same URL as the full-screen one, since both are
        // WebViewDialogFragment.
        assertEquals(news, shadowOf(inDialog.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun debugMenuOpensAndItsItemsAct() {
        val (_, renderThread) = runningGame()
        startWithoutGlView()
        controller.showDebugMenu()
        ShadowLooper.idleMainLooper()
        val blocks = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The menu's three blocks in order: index 2 is Settings and index 0 is Open Screen.
        assertEquals(listOf("Open Screen", "Start Screen", "Settings"), blocks.items.map { it.toString() })

        blocks.clickOnItem(2)
        val settings = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Each setting's item shows its state; clicking toggles it, but the change lands only in
        // runPosted, on the render thread.
        assertEquals("Show Cell Numbers: off", settings.items[0].toString())
        settings.clickOnItem(0)
        renderThread.runPosted()
        assertTrue(DebugSettings.showCellNumbers)

        blocks.clickOnItem(0)
        val open = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Looked up by its text, so its position in the list does not matter.
        open.clickOnItem(open.items.indexOfFirst { it.toString() == "Open WebView Dialog" })
        renderThread.runPosted()
        ShadowLooper.idleMainLooper()
        assertTrue((activity.supportFragmentManager.findFragmentByTag("WebViewDialog") as DialogFragment).dialog!!.isShowing)
    }

    @Test
    fun textInputKeepsTheAllowedCharactersUpToItsLengthOrIsCancelled() {
        val (_, renderThread) = runningGame()
        var entered: String? = null
        controller.showInputDialog(InputDialogInfo("Name", "", maxLength = 6, charset = InputCharset.PLAYER_NAME)) { entered = it }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // the length is cut first, then the characters the charset lacks are left out
        dialog.findViewById<EditText>(R.id.editText).setText("Al!ce_Smith")
        dialog.findViewById<EditText>(R.id.editText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The callback is posted to the render thread, so nothing is entered until runPosted.
        assertNull(entered)
        renderThread.runPosted()
        assertEquals("Alce", entered)
        assertFalse(dialog.isShowing)
        // the cancel button leaves it with nothing entered
        controller.showInputDialog(InputDialogInfo("Name", "Bob")) { entered = it }
        ShadowLooper.idleMainLooper()
        val cancelled = ShadowDialog.getLatestDialog()
        // Cancel closes the dialog without calling back, so entered keeps the earlier "Alce".
        cancelled.findViewById<Button>(R.id.cancelButton).performClick()
        renderThread.runPosted()
        assertEquals("Alce", entered)
        assertFalse(cancelled.isShowing)
    }

    @Test
    fun topicSubscriptionsAreKeptInTheSettingsAndAtTheMessagingService() {
        runningGame()
        controller.subscribeToTopic("duels")
        controller.subscribeToTopic("news")
        // Unsubscribing removes the topic both from the saved settings and from the messaging
        // service's set.
        controller.unsubscribeFromTopic("news")
        assertEquals(setOf("duels"), controller.userSettings.subscribedTopics)
        assertEquals(setOf("duels"), FirebaseMessaging.getInstance().subscribedTopics)
    }
}
