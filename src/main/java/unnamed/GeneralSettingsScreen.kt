/*
 * Builds a settings screen as one TransitionGroup of positioned actors, where most toggles,
 * switches and choice rows write their new value into Settings.get() and call Settings.save()
 * right away, with no later confirm step. Starting states are read from GameHolder.settings or the
 * platform services when the group is built. Navigation goes through ScreenRouter: the corner
 * button, the long press on the Discord button, onHide and a language change all leave this
 * screen. Discord linking takes an ID either from a text dialog or from the constructor, and
 * sendDiscordVerification runs the request in a coroutine and reports the result in a popup.
 * Switching vibration on also runs a short tween shake on that toggle.
 */
package unnamed

import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.Settings
import kotlinx.coroutines.launch

/**
 * pendingVerificationId holds an ID passed in when the screen is created; show() sends it once and
 * then sets it to null, so showing the screen again does not repeat the request.
 */
class GeneralSettingsScreen(game: InfluenceGame, private var pendingVerificationId: String?) : unnamed.BaseInfluenceScreen(game) {

    override fun createRootGroup(): TransitionGroup {
        val root = TransitionGroup()
        root.background()
        
        // Title with sparks
        root.addActor(unnamed.ParticleActor(
            "title_new_sparks",
            unnamed.LayoutHelper.centerX(this),
            unnamed.LayoutHelper.topOffset(this, 80f)
        ))
        
        val titleImage = unnamed.RegionImage().apply {
            // Looks up the plain region name first and falls back to the localized name; if
            // neither exists the !! throws, so every image here needs one of the two names in the
            // atlas. The same pattern repeats for each image below.
            region = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/title")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/title"))!!
            x = 0f
            y = unnamed.LayoutHelper.topOffset(this@GeneralSettingsScreen, 141f)
        }
        root.addActor(titleImage)
        
        // Google section label
        root.addActor(unnamed.TextElement().apply {
            text = unnamed.LocalizedStrings3.googlePlayGames
            font = unnamed.FontFactory.fontFor(unnamed.TextStyle)
            x = unnamed.LayoutHelper.centerX(parentScreen)
            y = 1010f
            alignment = Align.center
            updateLayout()
        })
        
        // Google toggle
        val googleToggle = unnamed.ToggleImage().apply {
            onImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/googleConnected")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/googleConnected"))!!
            offImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/googleDisconnected")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/googleDisconnected"))!!
            // The Google toggle only mirrors isSignedIn() at build time; its click calls login()
            // and does not flip checked, so its image changes only when the screen is built again.
            checked = game.services.isSignedIn()
            x = unnamed.LayoutHelper.centeredX(parentScreen, onImage.width)
            y = 910f
            AnyClick(useVisualBounds = false) { game.platform.login() }
        }
        root.addActor(googleToggle)
        
        // Link Discord button
        val linkDiscord = unnamed.RegionImage().apply {
            region = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/linkDiscord")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/linkDiscord"))!!
            x = unnamed.LayoutHelper.centeredX(parentScreen, width)
            y = 830f
            // A tap asks for text of at most 20 characters from the PLAYER_NAME charset, starting
            // empty, and hands what the dialog returns to sendDiscordVerification.
            AnyClick(useVisualBounds = false) {
                game.services.showInputDialog(
                    unnamed.InputDialogInfo(
                        title = unnamed.Names.inputTitle(),
                        initialText = "",
                        maxLength = 20,
                        charset = unnamed.InputCharset.PLAYER_NAME
                    )
                ) { sendDiscordVerification(it) }
            }
            // A long press on the same image goes to GlobalMapStatusScreen instead of opening the
            // dialog.
            LongPress(useVisualBounds = false) {
                unnamed.ScreenRouter.navigate(game.router, unnamed.Screen.GlobalMapStatusScreen)
            }
        }
        root.addActor(linkDiscord)
        
        // Language selector
        val languageSelector = unnamed.SettingChoiceRow(
            options = unnamed.GameHolder.toChoices(LanguageSetting.entries.toTypedArray()),
            withColor = false
        ) { option ->
            Settings.get().language = option.region
            Settings.save()
            // Picking a language stores it, saves, then calls onHide, which routes to
            // ChatRoomScreen, so the screen is left right after each language change.
            onHide()
        }.apply {
            // The language row and the game speed row share y = 750; with a screen width of 720
            // the language row starts at 360 - 20 = 340, while the speed row spans x = 20 to 380.
            setBounds(
                x = unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen) / 2f - 20f,
                y = 750f,
                width = unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen),
                height = 60f
            )
            titleLabel.text = unnamed.LocalizedStrings3.language.uppercase()
            // The value label starts with the defaultLanguage string, not with the stored
            // language.
            valueLabel.text = unnamed.LocalizedStrings3.LanguageStrings.defaultLanguage.uppercase()
        }
        root.addActor(languageSelector)
        
        // Game speed selector
        val gameSpeedSelector = unnamed.SettingChoiceRow<GameSpeedSetting>(
            options = unnamed.GameHolder.toChoices(GameSpeedSetting.entries.toTypedArray()),
            withColor = false,
            onChange = { option ->
                Settings.get().gameSpeed = option.region
                Settings.save()
            }
        ).apply {
            setBounds(20f, 750f, unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen) / 2f, 60f)
            titleLabel.text = unnamed.LocalizedStrings3.gameSpeed.uppercase()
            valueLabel.text = unnamed.LocalizedStrings3.GameSpeedStrings.currentSpeedLabel.uppercase()
        }
        root.addActor(gameSpeedSelector)
        
        // Music toggle
        val musicToggle = unnamed.ToggleImage().apply {
            onImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/musicOn")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/musicOn"))!!
            offImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/musicOff")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/musicOff"))!!
            checked = unnamed.GameHolder.settings.music
            x = 90f
            y = 532f
            AnyClick(useVisualBounds = false) {
                checked = !checked
                Settings.get().music = checked
                Settings.save()
                // Music is started or stopped from GameHolder.settings.music, read after the new
                // value has been written to Settings.get() and saved.
                if (unnamed.GameHolder.settings.music) game.music.play()
                else game.music.stop()
            }
        }
        
        // Sound toggle
        val soundToggle = unnamed.ToggleImage().apply {
            onImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/soundOn")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/soundOn"))!!
            offImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/soundOff")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/soundOff"))!!
            checked = unnamed.GameHolder.settings.sound
            x = 275f
            y = 530f
            // Sound only stores and saves the flag; no audio is started or stopped here.
            AnyClick(useVisualBounds = false) {
                checked = !checked
                Settings.get().sound = checked
                Settings.save()
            }
        }
        root.addActor(soundToggle)
        
        // Vibration toggle
        val vibrationToggle = unnamed.ToggleImage().apply {
            onImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/vibrationOn")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/vibrationOn"))!!
            offImage = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/vibrationOff")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/vibrationOff"))!!
            checked = unnamed.GameHolder.settings.vibrate
            x = 455f
            y = 529f
            AnyClick(useVisualBounds = false) {
                checked = !checked
                Settings.get().vibrate = checked
                Settings.save()
                // Turning vibration on gives an immediate buzz and a shake of this toggle; x and y
                // are the toggle's own coordinates at click time, which shake puts back when the
                // tween completes.
                if (unnamed.GameHolder.settings.vibrate) {
                    com.garvirel.influence.util.Vibrator.bzz()
                    shake(this, x, y)
                }
            }
        }
        root.addActor(vibrationToggle)
        // Music is added last of the three toggles, so scene2d draws it above the sound and
        // vibration toggles.
        root.addActor(musicToggle)
        
        // Russian moves both switch rows to x = 80; any other language keeps x = 150. A null
        // language gives null == "ru", which is false, so it also gets 150.
        val isRussian = Settings.get().language?.language == "ru"
        val label = if (isRussian) 80f else 150f
        
        // Confirm early end turn switch
        val confirmEarlyEnd = unnamed.SwitchRow(scale = 0.75f).apply {
            helpText = unnamed.LocalizedStrings3.confirmEarlyEnd
            x = label
            y = 440f
            // bindValue sets the starting state from the stored flag; onChange then writes each
            // later change back and saves. The long press zoom row below works the same way.
            bindValue(unnamed.GameHolder.settings.confirmEndTurn)
            onChange = { value ->
                Settings.get().confirmEndTurn = value
                Settings.save()
            }
        }
        root.addActor(confirmEarlyEnd)
        
        // Long press zoom switch
        val longPressZoom = unnamed.SwitchRow(scale = 0.75f).apply {
            helpText = unnamed.LocalizedStrings3.zoomOnLongPress
            x = label
            y = 380f
            bindValue(unnamed.GameHolder.settings.longPressZoom)
            onChange = { value ->
                Settings.get().longPressZoom = value
                Settings.save()
            }
        }
        root.addActor(longPressZoom)
        
        // Game board settings button
        val gameBoardSettings = unnamed.RegionImage().apply {
            region = unnamed.AtlasUtils.regionOrNull(assets, "settingsScreen/gameBoardSettings")
                ?: unnamed.AtlasUtils.regionOrNull(assets, unnamed.AtlasUtils.localizedName("settingsScreen/gameBoardSettings"))!!
            // Right-aligns the button at the bottom edge: with a screen width of 720 and a 200
            // wide region, x = 720 - 200 = 520.
            x = unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen) - region.width
            y = unnamed.LayoutHelper.bottomOffset(this@GeneralSettingsScreen, 0f)
            AnyClick(useVisualBounds = false) {
                unnamed.ScreenRouter.navigate(game.router, unnamed.Screen.SettingsScreen)
            }
        }
        root.addActor(gameBoardSettings)
        
        // Version label
        root.addActor(unnamed.TextElement().apply {
            text = unnamed.Texts.Holder.current.versionLabel()
            font = unnamed.FontFactory.outlineFontFor(unnamed.TextStyle)
            color = unnamed.TextColors.accent
            // Version and privacy text are centered at a quarter of the screen width, 80 and 40
            // above the bottom offset, inside the 100 high tap area defined below.
            x = unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen) * 0.25f
            y = unnamed.LayoutHelper.bottomOffset(this@GeneralSettingsScreen, 80f)
            alignment = Align.center
            updateLayout()
        })
        
        // Privacy policy label
        root.addActor(unnamed.TextElement().apply {
            text = unnamed.LocalizedStrings3.privacyPolicy
            font = unnamed.FontFactory.outlineFontFor(unnamed.TextStyle)
            color = unnamed.TextColors.accent
            x = unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen) * 0.25f
            y = unnamed.LayoutHelper.bottomOffset(this@GeneralSettingsScreen, 40f)
            alignment = Align.center
            updateLayout()
        })
        
        // Privacy policy clickable area
        val policyBackground = unnamed.ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            // The tap area is a transparent actor over the left half of the bottom 100 units; with
            // its color CLEAR it draws nothing visible and only its click handler matters.
            color = Color.CLEAR
            x = 0f
            y = unnamed.LayoutHelper.bottomOffset(this@GeneralSettingsScreen, 0f)
            width = unnamed.LayoutHelper.screenWidth(this@GeneralSettingsScreen) / 2f
            height = 100f
            AnyClick(useVisualBounds = false) {
                // The page path includes game.getLanguage(), so the opened page follows the
                // current language.
                game.platform.openUrl("https://game.example/${game.getLanguage()}/policy/")
            }
        }
        root.addActor(policyBackground)
        
        return root
    }
    
    /**
     * The !! throws if no settingsScreen atlas is found.
     */
    override fun getScreenAtlas() = assets.findPrimitive("settingsScreen")!!
    
    /**
     * Back navigation goes to ChatRoomScreen; the language row also calls this to leave after a
     * change.
     */
    override fun onHide() {
        unnamed.ScreenRouter.navigate(game.router, unnamed.Screen.ChatRoomScreen)
    }
    
    // Shakes the actor and puts it back at (restoreX, restoreY) once done
    private fun shake(actor: com.badlogic.gdx.scenes.scene2d.Actor, restoreX: Float, restoreY: Float) {
        // tween type 1 moves along x, type 2 along y
        val horizontal = unnamed.TweenUtils.tweenSequence(
            Timeline.createSequence(),
            Tween.to(actor, 1, unnamed.Durations.scale * 0.1f).target(actor.x).targetRelative(-5.0f),
            Tween.to(actor, 1, unnamed.Durations.scale * 0.1f).target(actor.x).targetRelative(5.0f),
            duration = unnamed.Durations.scale
        ).repeatYoyo(1, 0.0f)
        // Each axis moves 5 units one way and then 5 back, each step taking a tenth of
        // Durations.scale; repeatYoyo(1, 0) plays the sequence once more in reverse right after.
        val vertical = unnamed.TweenUtils.tweenSequence(
            Timeline.createSequence(),
            Tween.to(actor, 2, unnamed.Durations.scale * 0.1f).target(actor.y).targetRelative(5.0f),
            Tween.to(actor, 2, unnamed.Durations.scale * 0.1f).target(actor.y).targetRelative(-5.0f),
            duration = unnamed.Durations.scale
        ).repeatYoyo(1, 0.0f)
        // Both axis sequences run in parallel, so the toggle jitters on x and y at the same time.
        val shaking = unnamed.TweenUtils.tweenSequence(
            Timeline.createParallel(),
            horizontal,
            vertical,
            duration = unnamed.Durations.scale
        )
        // Setting the saved position on COMPLETE leaves the toggle exactly where it started,
        // whatever offset the relative targets end on.
        shaking.setCallback(TweenCallback { type, _ ->
            if (type == TweenCallback.COMPLETE) {
                actor.x = restoreX
                actor.y = restoreY
            }
        })
        unnamed.TweenUtils.start(this, shaking)
    }
    
    override fun getDefaultTransition(): unnamed.Screen? = unnamed.Screen.RulesScreen
    
    // Discord verification
    private fun sendDiscordVerification(verificationId: String) {
        // The request runs in the screen's coroutine scope; openPauseMenu is shown before the
        // call, and dismissIfPopup runs on both the success and the failure path before the result
        // popup is shown.
        scope.launch {
            try {
                openPauseMenu()
                // Messages the API object reports during the call are shown on this screen through
                // AtlasUtils.showMessage.
                val api = unnamed.ApiServices.createDiscordApi(game) { message ->
                    unnamed.AtlasUtils.showMessage(this@GeneralSettingsScreen, message)
                }
                val response = api.verify(verificationId)
                val dialog = response.params.popup
                dismissIfPopup()
                // A popup description returned by the server takes precedence and is shown as a
                // DynamicPopup; without one a generic success message in the success color is
                // shown.
                if (dialog != null) {
                    showPopup(unnamed.DynamicPopup(parentScreen, dialog))
                } else {
                    showPopup(unnamed.MessagePopup(
                        parentScreen,
                        unnamed.LocalizedStrings3.DiscordStrings.verifySuccess,
                        authorColor = unnamed.PopupColors.success
                    ))
                }
            } catch (e: Throwable) {
                // Any Throwable, whether from building the API or from verify, ends in the same
                // failure message with default colors.
                dismissIfPopup()
                showPopup(unnamed.MessagePopup(
                    parentScreen,
                    unnamed.LocalizedStrings3.DiscordStrings.verifyFailed
                ))
            }
        }
    }
    
    override fun show() {
        super.show()
        // The pending ID is sent after super.show() and then cleared, so later show() calls do not
        // send it again.
        pendingVerificationId?.let {
            sendDiscordVerification(it)
            pendingVerificationId = null
        }
    }
}
