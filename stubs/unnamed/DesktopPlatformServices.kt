/*
 * Stand-in for the phone's platform services (GameActivityController on Android) when the game runs
 * on a desktop: no Play Games (the local player signs in at once), ads (a rewarded video reports that
 * there is none), push messages, store or analytics (events and the game's log go to libGDX's log);
 * preferences are libGDX's, links and the web views' page open in the desktop's browser, and text is
 * asked for and messages and shared links shown in Swing dialogs (a toast's closes by itself).
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.google.gson.Gson
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.services.config.BetaTesterMessage
import com.garvirel.influence.services.config.Config
import com.garvirel.influence.services.config.Prefs
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import javax.swing.Timer

class DesktopPlatformServices : PlatformServices {
    private var restartBlockedTimes = 0
    private var lastRestartTime = 0L
    private var allowedRestartTime = 0L
    private var signedIn = false
    private lateinit var game: InfluenceGame

    override fun setGame(gameController: InfluenceGame) {
        game = gameController
    }

    override fun getGameLogger(): GameLogger = object : GameLogger {
        override fun logInfo(message: String) = Gdx.app.log(TAG, message)
        override fun logError(message: String, e: Throwable) = Gdx.app.error(TAG, message, e)
        override fun logSettings(settings: MatchSettings) = Gdx.app.log(TAG, "MatchSettings - $settings")
    }

    override fun getPrefs(path: String): Prefs = GdxPrefs(Gdx.app.getPreferences(path))

    override fun getUserSettings(): UserSettings = PreferencesStore(getPrefs("user_settings"))

    /**
     * No remote config on a desktop: the game's defaults, which system properties override.
     */
    override fun getConfig(): Config = DefaultConfig

    override fun getSocialHelper(): Switchable = object : Switchable {
        override fun toggle() {}
        override fun isOn() = false
    }

    /**
     * No analytics service on a desktop: events go to the log.
     */
    override fun getEventTracker(): Reporter = object : Reporter {
        override fun report(message: String) = Gdx.app.log(TAG, message)
        override fun notify(message: String) = Gdx.app.log(TAG, message)
        override fun log(message: String, extras: Map<String, String>) = Gdx.app.log(TAG, "$message $extras")
    }

    override fun getAnalyticsService(): AnalyticsService = object : AnalyticsService {}

    override fun isDebug() = false
    override fun getUid(): String? = null
    override fun getStoredToken(): String? = null
    override fun isOfflineVersionInstalled() = false

    override fun getRestartBlockedTimes() = restartBlockedTimes
    override fun setRestartBlockedTimes(times: Int) {
        restartBlockedTimes = times
    }
    override fun getLastRestartTime() = lastRestartTime
    override fun setLastRestartTime(time: Long) {
        lastRestartTime = time
    }
    override fun getAllowedRestartTime() = allowedRestartTime
    override fun setAllowedRestartTime(seconds: Long) {
        allowedRestartTime = seconds
    }

    /**
     * The local player signs in at once; the game hears of it as the Android controller tells it.
     */
    override fun login() {
        signedIn = true
        Gdx.app.postRunnable { game.onSignInSucceeded(game.session.getClientId()) }
    }
    override fun isSignedIn() = signedIn
    override fun isPlayServicesAvailable() = false
    override fun checkPlayServices() {}

    override fun enableOrientationListener() {}
    override fun disableOrientationListener() {}
    override fun getAngle() = 0f

    override fun requestOpenLink(campaign: String) {
        openUrl(campaign)
    }
    override fun openUrl(url: String) {
        Gdx.net.openURI(url)
    }
    override fun share(text: String, url: String, title: String) {
        Gdx.app.log(TAG, "share: $text $url")
        SwingUtilities.invokeLater { JOptionPane.showMessageDialog(null, "$text\n$url", title, JOptionPane.PLAIN_MESSAGE) }
    }
    override fun openWebViewScreen() {
        openUrl(WebViewDialogFragment.URL)
    }
    override fun openWebViewDialog() = openWebViewScreen()

    override fun showInputDialog(inputDialogInfo: InputDialogInfo, function1: (String) -> Unit) {
        SwingUtilities.invokeLater {
            val text = JOptionPane.showInputDialog(null, inputDialogInfo.title, inputDialogInfo.initialText)
            if (text != null) {
                Gdx.app.postRunnable { function1(text.take(inputDialogInfo.maxLength)) }
            }
        }
    }
    override fun showToastMessage(text: String, toastLength: PlatformServices.ToastLength) {
        Gdx.app.log(TAG, text)
        // As a phone's toast, the message goes by itself: 2 s, or 3.5 s for a long one.
        SwingUtilities.invokeLater {
            val dialog = JOptionPane(text).createDialog(null, null).apply { isModal = false }
            Timer(if (toastLength == PlatformServices.ToastLength.LONG) 3500 else 2000) { dialog.dispose() }.apply { isRepeats = false }.start()
            dialog.isVisible = true
        }
    }
    override fun showDebugMenu() {}
    override fun showBetaTesterMessage(betaTesterMessage: BetaTesterMessage) {}

    /**
     * No store on a desktop: there is nothing to buy.
     */
    override fun getOffersSource(): OffersSource = object : OffersSource {
        override fun getOfferInfo(): OfferInfo? = null
        override suspend fun refreshOffers() {}
        override suspend fun purchaseOffer(subOffer: SubOffer) {}
    }

    override fun showBanner() {}
    override fun hideBanner() {}
    override fun isRewardedVideoReady() = false

    /**
     * As on a phone whose ad network has no ad: the game hears of the request, and there is none.
     */
    override fun showRewardedVideo(placement: String) {
        game.onAdShowRequested()
        showToastMessage("No ad to show for $placement", PlatformServices.ToastLength.SHORT)
    }
    override fun showInterstitial() {}
    override fun getAdsTracker(): AdsTracker = object : AdsTracker {}

    override fun subscribeToTopic(topic: String) {}
    override fun unsubscribeFromTopic(topic: String) {}
    override fun checkNotificationsEnabled() = false
    override fun requestNotificationPermission() {}

    override fun consumeProfileId(): String? = null
    override fun consumeDuelsJoinCode(): String? = null
    override fun consumeTournamentId(): String? = null
    override fun consumeVerificationId(): String? = null
    override fun consumeWorkshopMapCode(): String? = null
    override fun consumeGlobalMapId(): String? = null
    override fun getPendingMatchId(): String? = null
    override fun clearPendingMatchId() {}

    /**
     * Prefs kept in libGDX's preferences file of the same name.
     */
    class GdxPrefs(private val preferences: Preferences) : Prefs {
        override fun getBoolean(key: String, defValue: Boolean) = preferences.getBoolean(key, defValue)
        override fun getFloat(key: String, defValue: Float) = preferences.getFloat(key, defValue)
        override fun getInt(key: String, defValue: Int) = preferences.getInteger(key, defValue)
        override fun getLong(key: String, defValue: Long) = preferences.getLong(key, defValue)
        override fun getString(key: String, defValue: String?): String? =
            if (preferences.contains(key)) preferences.getString(key) else defValue
        override fun setBoolean(key: String, value: Boolean) = preferences.putBoolean(key, value).flush()
        override fun setFloat(key: String, value: Float) = preferences.putFloat(key, value).flush()
        override fun setInt(key: String, value: Int) = preferences.putInteger(key, value).flush()
        override fun setLong(key: String, value: Long) = preferences.putLong(key, value).flush()
        override fun setString(key: String, value: String?) {
            if (value == null) preferences.remove(key) else preferences.putString(key, value)
            preferences.flush()
        }
    }

    companion object {
        private const val TAG = "Platform"
    }
}
