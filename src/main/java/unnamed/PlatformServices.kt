package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.services.config.BetaTesterMessage
import com.garvirel.influence.services.config.Config
import com.garvirel.influence.services.config.Prefs

/**
 * What the game asks of the device it runs on (GameActivityController on Android).
 */
interface PlatformServices {
    enum class ToastLength { SHORT, LONG }

    fun setGame(gameController: InfluenceGame)
    fun getGameLogger(): GameLogger
    fun getPrefs(path: String): Prefs
    fun getUserSettings(): UserSettings
    fun getConfig(): Config
    fun getSocialHelper(): Switchable
    fun getEventTracker(): Reporter
    fun getAnalyticsService(): AnalyticsService
    fun isDebug(): Boolean
    fun getUid(): String?
    fun getStoredToken(): String?
    fun isOfflineVersionInstalled(): Boolean

    fun getRestartBlockedTimes(): Int
    fun setRestartBlockedTimes(times: Int)
    fun getLastRestartTime(): Long
    fun setLastRestartTime(time: Long)
    fun getAllowedRestartTime(): Long
    fun setAllowedRestartTime(seconds: Long)

    fun login()
    fun isSignedIn(): Boolean
    fun isPlayServicesAvailable(): Boolean
    fun checkPlayServices()

    fun enableOrientationListener()
    fun disableOrientationListener()
    fun getAngle(): Float

    fun requestOpenLink(campaign: String)
    fun openUrl(url: String)
    fun share(text: String, url: String, title: String)
    fun openWebViewScreen()
    fun openWebViewDialog()

    fun showInputDialog(inputDialogInfo: InputDialogInfo, function1: (String) -> Unit)
    fun showToastMessage(text: String, toastLength: ToastLength)

    /**
     * A message that something failed, as a long toast.
     */
    fun showError(text: String) = showToastMessage(text, ToastLength.LONG)
    fun showDebugMenu()
    fun showBetaTesterMessage(betaTesterMessage: BetaTesterMessage)

    fun getOffersSource(): OffersSource

    /**
     * The store as the premium screen names it (game.services.billing).
     */
    val billing: OffersSource
        get() = getOffersSource()

    fun showBanner()

    /**
     * A full-screen ad between matches; a platform without ads shows none.
     */
    fun showInterstitial() {}
    fun hideBanner()
    fun isRewardedVideoReady(): Boolean
    fun showRewardedVideo(placement: String)
    fun getAdsTracker(): AdsTracker

    /**
     * The rewarded video as the screens ask for it (game.ads).
     */
    fun showRewardedAd(placement: String) = showRewardedVideo(placement)
    fun isAdAvailable() = isRewardedVideoReady()

    fun subscribeToTopic(topic: String)
    fun unsubscribeFromTopic(topic: String)
    fun checkNotificationsEnabled(): Boolean
    fun requestNotificationPermission()

    fun consumeProfileId(): String?
    fun consumeDuelsJoinCode(): String?
    fun consumeTournamentId(): String?
    fun consumeVerificationId(): String?
    fun consumeWorkshopMapCode(): String?
    fun consumeGlobalMapId(): String?
    fun getPendingMatchId(): String?
    fun clearPendingMatchId()

    /*
     * The duels' services as their screens name them (game.services).
     */
    fun createSubscriptions(): RealtimeDatabase = GameHolder.game.backend.database()

    /**
     * The id the server sends this device's duel messages to: the device's, else the player's.
     */
    fun currentPlayerId(): String = getUid() ?: GameHolder.game.session.getClientId()

    fun duelsState() = DuelsState(getPrefs(DUELS_PREFS))

    fun preferences(): Prefs = getPrefs(DUELS_PREFS)

    companion object {
        const val DUELS_PREFS = "duels"
    }
}

/**
 * A link opened as the platform opens links (requestOpenLink).
 */
fun PlatformServices.openLink(url: String) = requestOpenLink(url)
