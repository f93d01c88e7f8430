package com.garvirel.influence

import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.scenes.scene2d.Actor
import com.garvirel.framework.screen.ScreenController
import com.garvirel.framework.screen.ScreenHost
import com.garvirel.framework.tween.ActorTweenAccessor
import com.garvirel.framework.util.Localizator
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.backend.config.ConfigFetcher
import com.garvirel.influence.screen.InfluenceScreenController
import com.garvirel.influence.services.config.Config
import com.garvirel.influence.services.config.apiUrls
import kotlinx.coroutines.launch
import standin.database.StandInDatabase
import unnamed.AnalyticsEvents
import unnamed.ApiServices
import unnamed.AppVersion
import unnamed.BaseResourceScreen
import unnamed.DatabaseAccess
import unnamed.DuelsGameScreen
import unnamed.ErrorMessages
import unnamed.BaseScreen
import unnamed.GameLogger
import unnamed.MatchResultStore
import unnamed.error
import unnamed.MusicPlayer
import unnamed.PlatformServices
import unnamed.PlayerSession
import unnamed.ProfileSync
import unnamed.ResourceManagerBase
import unnamed.Screen
import unnamed.ScreenRouter
import unnamed.SoundPlayer
import unnamed.TextureManager
import unnamed.VersionInfo
import java.net.URLEncoder

/**
 * The game: loads its resources, then shows the start screen. The host (an Android activity or the
 * desktop launcher) hands in the platform's services.
 */
class InfluenceGame(val platform: PlatformServices) : BaseResourceScreen<TextureManager>(), ScreenHost {
    @JvmField
    val deviceInfo = platform
    @JvmField
    val actionResolver = ActionResolver(platform)
    private val screenController by lazy { InfluenceScreenController(this) }
    val router = ScreenRouter(this)
    val navigator get() = router
    val screens get() = router
    private lateinit var sounds: SoundPlayer
    val music by lazy { MusicPlayer(resources) }
    val logger: GameLogger
        get() = platform.getGameLogger()

    val config: Config
        get() = platform.getConfig()
    val session = PlayerSession(platform)
    val matchResultStore = MatchResultStore(this)
    val analytics by lazy { AnalyticsEvents(platform.getEventTracker()) }
    val backend by lazy { DatabaseAccess(StandInDatabase("${config.apiUrls.base}/rdb/")) }
    val network get() = backend

    override fun create() {
        Tween.registerAccessor(Actor::class.java, ActorTweenAccessor<Actor>())
        // a colour tween moves four values
        Tween.setCombinedAttributesLimit(4)
        Settings.load()
        Localizator.language = getLanguage()
        Chronicle.load()
        resources = TextureManager(this)
        resources.assets.finishLoading()
        sounds = SoundPlayer(resources)
        platform.setGame(this)
        ApiServices.init(this, config.apiUrls, platform)
        scope.launch {
            ConfigFetcher(this@InfluenceGame).fetch()
            // Results kept while the server could not be reached go now; failing, they wait.
            try {
                ProfileSync.sync(ApiServices.statsApi, this@InfluenceGame)
            } catch (e: Exception) {
                logger.error("Can't send the kept match results", e)
            }
        }
        router.navigate(Screen.RulesScreen)
        // The target of the link or notification that started the game opens over the start
        // screen, the first found as onNewIntentHandler finds one for a running game.
        platform.consumeWorkshopMapCode()?.let(::openWorkshopMap)
            ?: platform.consumeProfileId()?.let(::openProfile)
            ?: platform.consumeDuelsJoinCode()?.let(::joinDuels)
            ?: platform.consumeGlobalMapId()?.let(::openGlobalMap)
            ?: platform.consumeVerificationId()?.let(::openVerification)
            ?: platform.consumeTournamentId()?.let(::openTournament)
            ?: intentMatchId?.let { intentMatchId = null; router.navigate(Screen.DuelsGame, DuelsGameScreen.ScreenData(it)) }
    }

    fun sounds() = sounds

    fun alerts() = sounds

    fun getFXPlayer() = sounds

    override fun getScreenController(): ScreenController = screenController

    override fun getAssetManager(): AssetManager = resources.assets

    fun getResourceManager(): ResourceManagerBase<*> = resources

    /**
     * The duel that the intent which opened the game asks to join (the platform's pending match);
     * setting null drops it.
     */
    var intentMatchId: String?
        get() = platform.getPendingMatchId()
        set(value) {
            if (value == null) platform.clearPendingMatchId()
        }

    override fun getLanguage() = if (Settings.get().language == LanguageSetting.RUSSIAN) "ru" else "en"

    fun exit() {
        Gdx.app.exit()
    }

    /**
     * The older screens' name for the platform's intents: a mail to write and a text to share.
     */
    class ActionResolver(private val platform: PlatformServices) {
        fun sendMailDuelsIntent(subject: String, text: String, email: String, chooser: String) {
            platform.openUrl("mailto:$email?subject=${encode(subject)}&body=${encode(text)}")
        }

        fun shareTextIntent(title: String, message: String, chooser: String) {
            platform.share(title, message, chooser)
        }

        private fun encode(text: String) = URLEncoder.encode(text, "UTF-8").replace("+", "%20")
    }

    /**
     * The platform under the names the screens give its ads and its services.
     */
    val ads get() = platform
    val services get() = platform

    /**
     * The current screen's tweens.
     */
    fun getTweenManager() = (screen as BaseScreen<*>).config

    /**
     * Shows the start screen again, built anew (after a purchase changed what it offers).
     */
    fun reload() {
        router.navigate(Screen.RulesScreen)
    }

    // The platform's deep links (GameActivityController.onNewIntentHandler), each to its screen.
    fun openTournament(id: String) = id.toIntOrNull()?.let { router.navigate(Screen.LevelScreen, it) }
        ?: platform.showError(ErrorMessages.loadFailedText)

    fun openWorkshopMap(code: String) = router.navigate(Screen.ErrorScreen, code)

    fun openVerification(id: String) = router.navigate(Screen.ChatRoomScreen, id)

    fun openGlobalMap(id: String) = router.navigate(Screen.GlobalMapStatusScreen)

    fun joinDuels(code: String) = router.navigate(Screen.ProfileScreen, code)

    fun openProfile(playerId: String) = router.navigate(Screen.ProfileEditScreen, playerId)

    /**
     * A sign-in, which online duels ask for, opens the duels lobby.
     */
    fun onSignInSucceeded(playerId: String) {
        platform.getGameLogger().log("signed in to Play Games as $playerId")
        router.navigate(Screen.ProfileScreen)
    }

    /**
     * A refused or failed sign-in leaves the player signed out, on the start screen.
     */
    fun onSignInFailed() {
        platform.getGameLogger().log("Play Games sign-in failed")
        router.navigate(Screen.RulesScreen)
    }

    fun onAdShowRequested() {
        platform.getGameLogger().log("rewarded video requested")
    }

    companion object {
        @JvmField
        val versionInfo: VersionInfo = AppVersion
    }
}
