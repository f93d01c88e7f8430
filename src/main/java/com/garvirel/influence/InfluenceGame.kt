package com.garvirel.influence

import com.badlogic.gdx.Gdx
import com.garvirel.influence.services.config.Config
import unnamed.AppVersion
import unnamed.BaseResourceScreen
import unnamed.PlatformServices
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
    val router = ScreenRouter(this)
    val navigator get() = router
    private lateinit var sounds: SoundPlayer

    val config: Config
        get() = platform.getConfig()

    override fun create() {
        resources = TextureManager(this)
        resources.assets.finishLoading()
        sounds = SoundPlayer(resources)
        platform.setGame(this)
        router.navigate(Screen.RulesScreen)
    }

    fun sounds() = sounds

    fun exit() {
        Gdx.app.exit()
    }

    companion object {
        @JvmField
        val versionInfo: VersionInfo = AppVersion
    }
}
