package com.garvirel.influence

import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Actor
import com.garvirel.framework.tween.ActorTweenAccessor
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.backend.config.ConfigFetcher
import com.garvirel.influence.services.config.Config
import com.garvirel.influence.services.config.apiUrls
import kotlinx.coroutines.launch
import standin.database.StandInDatabase
import unnamed.AnalyticsEvents
import unnamed.ApiServices
import unnamed.AppVersion
import unnamed.BaseResourceScreen
import unnamed.DatabaseAccess
import unnamed.GameServices
import unnamed.GameLogger
import unnamed.MatchResultStore
import unnamed.error
import unnamed.MusicPlayer
import unnamed.PlatformServices
import unnamed.PlayerSession
import unnamed.ProfileSync
import unnamed.Screen
import unnamed.ScreenRouter
import unnamed.SoundPlayer
import unnamed.TextureManager
import unnamed.VersionInfo

/**
 * The game: loads its resources, then shows the start screen. The host (an Android activity or the
 * desktop launcher) hands in the platform's services.
 */
class InfluenceGame(val platform: PlatformServices) : BaseResourceScreen<TextureManager>() {
    @JvmField
    val deviceInfo = platform
    val router = ScreenRouter(this)
    val navigator get() = router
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
    val services = GameServices(this)

    /**
     * Short messages to the player, as some screens name them.
     */
    val notifier get() = services

    override fun create() {
        Tween.registerAccessor(Actor::class.java, ActorTweenAccessor<Actor>())
        // a colour tween moves four values
        Tween.setCombinedAttributesLimit(4)
        Settings.load()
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
    }

    fun sounds() = sounds

    fun alerts() = sounds

    override fun getLanguage() = if (Settings.get().language == LanguageSetting.RUSSIAN) "ru" else "en"

    /**
     * A duels join code from a link: the duels lobby opens and joins with it.
     */
    fun joinDuels(code: String) = router.navigate(Screen.ProfileScreen, code)

    fun exit() {
        Gdx.app.exit()
    }

    companion object {
        @JvmField
        val versionInfo: VersionInfo = AppVersion
    }
}
