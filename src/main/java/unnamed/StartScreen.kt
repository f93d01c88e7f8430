/*
 * Builds and runs the game's start menu. createRootGroup assembles the actor tree: menu buttons
 * wired to router destinations, the name line, the premium widgets, a hidden time-based quest and
 * optional holiday decor. load, show, resize and render then refresh that tree. resize reloads any
 * saved match into currentMatch, which the resume, new-game and quick-start buttons read. The
 * quest state is a single stored target time under "questTargetTimeSeconds" in prefs.
 * checkQuestTimer, maybeShowRandomMessage, completeQuest and the quest marker's observer all read
 * or reset that value. The lateinit widgets are assigned only inside createRootGroup, so every
 * method that touches them depends on that method having run first.
 */
package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import aurelienribon.tweenengine.equations.Bounce
import aurelienribon.tweenengine.equations.Elastic
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.google.gson.Gson
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.ActionModel
import com.garvirel.influence.backend.response.stats.DynamicViewModel
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.services.config.Prefs
import com.garvirel.influence.services.config.xmasTheme
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.badlogic.gdx.graphics.g2d.TextureAtlas

class StartScreen(game: InfluenceGame) : BaseInfluenceScreen(game), LobbyEventListener, GameInputListener, ScreenCallbacks, ProfileBottomSheet.ProfilePremiumListener {
    /**
     * Assigned near the end of createRootGroup. updateNameLayout does nothing while it is still
     * null.
     */
    var pencilIcon: ImageWidget? = null
    /**
     * Set by resize from MatchStorage, and null when nothing is saved or loading throws.
     * openNewGame, resumeMatch and resumeOrStartGame read it.
     */
    var currentMatch: Match? = null
    /**
     * Created on first use. This screen keeps two keys in it: "questTargetTimeSeconds" (0 means no
     * quest is pending) and "profileHintDismissed".
     */
    val prefs: Prefs by lazy { game.platform.getPrefs("startScreen") }
    lateinit var labelName: InfoBox
    lateinit var nyLamps: ImageWidget
    lateinit var quick: ImageWidget
    lateinit var resume: ImageWidget
    lateinit var hasUnreadNewsBadge: ImageWidget
    /**
     * Evaluated once at construction, before the init block below. It stays fixed for the screen's
     * lifetime, and show() checks it each time.
     */
    val startedUnnamed = Chronicle.get().noName()
    /**
     * Holds the last AdPlacement whose enum name matched an action in onAction. It stays null
     * until one matches.
     */
    var placement: AdPlacement? = null
    lateinit var profileHint: ImageWidget
    lateinit var nameLinePremium: ImageWidget
    lateinit var nameLine: ImageWidget
    lateinit var premiumLabel: ImageWidget
    lateinit var upgradeAccount: ImageWidget
    lateinit var profileSheet: ProfileBottomSheet

    /**
     * When Chronicle reports no name, the stored name is overwritten before any widget reads it in
     * createRootGroup.
     */
    init {
        if (startedUnnamed) {
            Chronicle.get().setName("")
        }
    }

    fun openNewGame() {
        game.router.navigate(ExitTarget.NewGame)
        // Logged after navigation, with whether a saved match exists.
        game.analytics.logNewGame(currentMatch != null)
    }

    /**
     * themeName is the digit string built by spawnMysticLetters, and it is passed on to the Mystic
     * destination when the hidden button is tapped.
     */
    fun showMysticMessage(themeName: String) {
        val mysticButton = Container()
        mysticButton.setBounds(120f, 450f, 480f, 240f)

        val quoteLabel = InfoBox().apply {
            setText(MysticTexts.buttonText())
            setFont(TextStyle.title())
            targetWidth = getPrefWidth()
            getColor().set(AuthorColors.MAGENTA.rgbaMain)
            setX(240f)
            setY(60f)
            setTouchable(Touchable.disabled)
            updateLayout()
        }
        mysticButton.addActor(quoteLabel)

        // The container starts invisible and untouchable, so it cannot be tapped before it has
        // moved in.
        mysticButton.getColor().a = 0f
        mysticButton.setTouchable(Touchable.disabled)
        mysticButton.onClick {
            game.router.navigate(ExitTarget.Mystic, themeName)
        }

        rootGroup.addActor(mysticButton)

        // Tween type 2 goes to 300 after a 4 s delay. Its complete event (8) is what enables
        // touch, at roughly 4 s plus one MULTIPLIER.
        val moveIn = Tween.to(mysticButton, 2, Durations.MULTIPLIER * 1f).target(*floatArrayOf(300f)).delay(4f)
        moveIn.setCallback(object : TweenCallback {
            override fun onEvent(type: Int, source: BaseTween<*>) {
                if (type == 8) {
                    mysticButton.setTouchable(Touchable.enabled)
                }
            }
        })
        // Starts 5 s in, after the move has begun, and animates the container's type 5 value up to
        // 1.
        val appear = Tween.to(mysticButton, 5, Durations.MULTIPLIER * 1.5f).target(*floatArrayOf(1f)).delay(5f).target(1f)
        // Its delay counts from the same start as the other two because all three run in parallel.
        // The button is removed about 20 s plus 1.5×MULTIPLIER after this method is called.
        val fadeOut = Tween.to(mysticButton, 5, Durations.MULTIPLIER * 1.5f).target(*floatArrayOf(0f)).delay(20f)
        fadeOut.setCallback(object : TweenCallback {
            override fun onEvent(type: Int, source: BaseTween<*>) {
                // 8 is the COMPLETE event
                if (type == 8) {
                    rootGroup.removeActor(mysticButton)
                }
            }
        })
        playParallel(moveIn, appear, fadeOut)
    }

    /**
     * intensity is 1f or 3f as chosen in createRootGroup. It scales both how far the socks swing
     * and how fast they do it.
     */
    fun addNewYearDecor(group: Container, intensity: Float) {
        nyLamps.setVisible(true)
        val greenSock = ImageWidget().apply {
            // Each region is looked up under its path first, then under AtlasUtils.alternateName
            // of that path. The !! throws if neither exists, and the same pattern repeats
            // throughout this screen.
            setRegion((assets.findRegion("startScreen/ny_sock_green") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_sock_green")))!!)
            setX(40f)
            setY(440f)
            // The origin is the point the sock rotates about. These tweens use type 4 with angle
            // values.
            setOriginX(35f)
            setOriginY(165f)
        }
        // With intensity 1 the green sock starts at 2 and swings to -8. With intensity 3 it starts
        // at 6 and swings to -24.
        val greenRotation = 2f * intensity
        greenSock.setRotation(greenRotation)
        group.addActor(greenSock)

        val redSock = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_sock_red") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_sock_red")))!!)
            setX(610f)
            setY(333f)
            setOriginX(38f)
            setOriginY(157f)
        }
        val redRotation = -8f * intensity
        redSock.setRotation(redRotation)
        group.addActor(redSock)

        // the two socks swing towards each other's starting angle
        start(
            Timeline.createParallel().pushAll(
                Tween.to(greenSock, 4, 4f / intensity * Durations.MULTIPLIER).target(*floatArrayOf(redRotation)).repeatYoyo(1000000, 0f),
                Tween.to(redSock, 4, 3f / intensity * Durations.MULTIPLIER).target(*floatArrayOf(greenRotation)).repeatYoyo(1000000, 0f)
            )
        )

        group.addActor(ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_roundButtons") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_roundButtons")))!!)
            setX(0f)
            setY(LayoutHelper.bottomOffset(this@StartScreen, 32f))
        })

        group.addActor(ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_centerButtons") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_centerButtons")))!!)
            setX(0f)
            setY(372f)
        })
    }

    /**
     * Stacks four coloured garland layers over a base garland at the same spot. Each layer starts
     * fully transparent and is then faded in and out.
     */
    fun addSnowGarland(garlandContainer: Container) {
        garlandContainer.addActor(ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_snow_garland") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_snow_garland")))!!)
            setX(82f)
            setY(LayoutHelper.topOffset(this@StartScreen, 322f))
        })
        val green = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_garland_green") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_garland_green")))!!)
            setX(82f)
            setY(LayoutHelper.topOffset(this@StartScreen, 322f))
            getColor().a = 0f
        }
        garlandContainer.addActor(green)
        val blue = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_garland_blue") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_garland_blue")))!!)
            setX(82f)
            setY(LayoutHelper.topOffset(this@StartScreen, 322f))
            getColor().a = 0f
        }
        garlandContainer.addActor(blue)
        val yellow = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_garland_yellow") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_garland_yellow")))!!)
            setX(82f)
            setY(LayoutHelper.topOffset(this@StartScreen, 322f))
            getColor().a = 0f
        }
        garlandContainer.addActor(yellow)
        val red = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_garland_red") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_garland_red")))!!)
            setX(82f)
            setY(LayoutHelper.topOffset(this@StartScreen, 322f))
            getColor().a = 0f
        }
        garlandContainer.addActor(red)

        // All four go to 1 over one MULTIPLIER and yoyo back. Their pauses between repeats are 1,
        // 2, 3 and 4 s, so the colours drift out of step with one another.
        playParallel(
            Tween.to(green, 5, Durations.MULTIPLIER * 1f).target(*floatArrayOf(1f)).repeatYoyo(1000000, 1f),
            Tween.to(blue, 5, Durations.MULTIPLIER * 1f).target(*floatArrayOf(1f)).repeatYoyo(1000000, 2f),
            Tween.to(yellow, 5, Durations.MULTIPLIER * 1f).target(*floatArrayOf(1f)).repeatYoyo(1000000, 3f),
            Tween.to(red, 5, Durations.MULTIPLIER * 1f).target(*floatArrayOf(1f)).repeatYoyo(1000000, 4f)
        )
    }

    fun addSnowflakes(group: Container, intensity: Float) {
        // In practice intensity is 1f or 3f. The 3f case adds two "snow7" emitters at the same
        // point, which doubles that effect.
        if (intensity != 1f) {
            // The x is 1.5 times the screen width, for example 1080 for a width of 720, which
            // places the emitter to the right of the visible area.
            group.addActor(
                ParticleActor(
                    "snow7",
                    LayoutHelper.widthOf(this)
                            + LayoutHelper.widthOf(this) / 2f,
                    LayoutHelper.heightOf(this) / 2f + 100f
                )
            )
            group.addActor(
                ParticleActor(
                    "snow7",
                    LayoutHelper.widthOf(this)
                            + LayoutHelper.widthOf(this) / 2f,
                    LayoutHelper.heightOf(this) / 2f + 100f
                )
            )
        } else {
            // The normal case uses a single "snow5" emitter at the horizontal centre, 100 above
            // mid-height.
            group.addActor(
                ParticleActor(
                    "snow5",
                    LayoutHelper.widthOf(this) / 2f,
                    LayoutHelper.heightOf(this) / 2f + 100f
                )
            )
        }
    }

    /**
     * currentMatch may be null here. LoadingArgs receives it as it is, so the Match destination
     * gets whatever resize last loaded.
     */
    fun resumeMatch() {
        val matchInstance = currentMatch
        game.analytics.logContinueGame()
        game.router.navigate(ExitTarget.Loading, LoadingArgs(ExitTarget.Match, matchInstance))
    }

    /**
     * Runs the block only when hasActiveMatch() is true, which checks PlayerStore.playerId (the
     * player the game has authorized as). The result tells whether it ran.
     */
    fun runIfMatchActive(block: () -> Unit): Boolean {
        return if (hasActiveMatch()) {
            block()
            true
        } else {
            false
        }
    }

    /**
     * Runs once when the screen is set up. It also starts the one-off news badge refresh and
     * evaluates the quest timer.
     */
    override fun load() {
        super.load()

        // Positions the pencil next to the name label. render repeats this on every frame.
        updateNameLayout()
        checkQuestTimer()
        // show() also sets the badge from the stored unread state.
        startSyncJob()
        if (game.platform.isDebug()) {
            // Debug builds only: every touch spawns a particle at the touch point.
            stage.addListener(object : InputListener() {
                override fun touchDown(
                    event: InputEvent,
                    x: Float,
                    y: Float,
                    pointer: Int,
                    button: Int
                ): Boolean {
                    rootGroup.addActor(
                        ParticleActor(
                            "smile_by_click",
                            x,
                            y
                        )
                    )
                    // Returning false leaves the event unhandled, so buttons under the touch still
                    // get it.
                    return false
                }
            })
        }
    }

    /**
     * Opens a fixed invite address through the platform. The Discord button's long press leads
     * elsewhere, to the hidden menu.
     */
    fun openDiscord() {
        game.platform.openUrl("https://chat.example/invite")
    }

    fun confirmExit() {
        // Starts the screen's fade before the delayed exit, so the fade gets 0.25×MULTIPLIER to
        // play.
        fadeOut()

        // a tween on a throwaway actor only serves as a delay
        val ms = Tween.to(Actor(), 12, Durations.MULTIPLIER * 0.25f).target(0f)
        ms.setCallback(object : TweenCallback {
            override fun onEvent(type: Int, source: BaseTween<*>) {
                // 8 is the complete event, so the exit happens only after the delay tween
                // finishes.
                if (type == 8) {
                    game.exit()
                }
            }
        })
        start(ms)
    }

    /**
     * Reached when the player answers yes in GravityPopup. Every image and text widget except the
     * background bounces down to the bottom edge.
     */
    fun dropElements() {
        val random = Random()
        // IconButtons fail both type checks, so the bottom icon bar stays in place.
        // playUpsideDownAnimation does include them.
        val elementsToShow = rootGroup.getChildren()
            .filter { it is ImageWidget || it is InfoBox }
            .filter { it != background }

        for (element in elementsToShow) {
            // Each element gets its own random delay between 0.25 and 0.75 s, so they fall one
            // after another rather than together.
            val tween = Tween.to(element, 2, Durations.MULTIPLIER * 1f)
                .target(*floatArrayOf(LayoutHelper.bottomOffset(this, 0f)))
                .delay(random.nextFloat() * 0.5f + 0.25f)
                .ease(Bounce.OUT)
            start(tween)
        }

        // The shared Random is handed on so the letter drop uses the same generator.
        spawnMysticLetters(random)
    }

    /**
     * The hidden quest's marker, added to the group after [init].
     */
    private fun Container.addQuestMarker(init: (ImageWidget) -> Unit): ImageWidget = ImageWidget().also {
        it.setRegion(assets.findRegion("startScreen/questMarker")!!)
        init(it)
        addActor(it)
    }

    /**
     * Wall-clock seconds since the epoch. Quest target times are stored in this unit.
     */
    private fun nowSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    fun openBonusPage() {
        game.platform.showToastMessage(BonusMessages.getLoadingMessage(), PlatformServices.ToastLength.SHORT)
        // The toast shows at once because the load is asynchronous.
        scope.launch {
            // loadAdsStatus runs inside the screen's coroutine scope.
            loadAdsStatus()
        }
    }

    /**
     * The name has no special meaning in applyName, so choosing no in GravityPopup cannot reopen
     * that popup.
     */
    fun setNameNotGravity() {
        applyName("NotGravity")
    }

    /**
     * Renames first, then drops the screen's elements.
     */
    fun setNameOneOfUs() {
        applyName("One Of Us")
        dropElements()
    }

    /**
     * Checks run in order: the remote config can disable duels, then the player must be signed in,
     * and only then does it navigate.
     */
    fun startOnlineDuels() {
        val store = PlayerStore
        if (store.currentConfig().duels.duelsDisabled) {
            // duelsReason is localized first. showDuelsDisabledMessage swaps an empty result for a
            // default text.
            showDuelsDisabledMessage(LocalizedStrings.localize(store.currentConfig().duels.duelsReason))
        } else if (!game.platform.isSignedIn()) {
            // One callback only closes the popup. The other closes it and then starts the platform
            // login, and Duels is not opened in that flow.
            showPopup(ConsentPopup(SignInTexts, {
                hidePopup()
            }, {
                hidePopup()
                game.platform.login()
            }))
        } else {
            game.router.navigate(ExitTarget.Duels)
        }
    }

    /**
     * Runs only when hasActiveMatch is true. It then clears the red badge both on screen and in
     * NewsBadgePrefs, so it stays hidden on the next show.
     */
    fun openAnnouncements() {
        runIfMatchActive {
            val platform = game.platform
            platform.openWebViewScreen()
            hasUnreadNewsBadge.setVisible(false)
            NewsBadgePrefs.instance.hasUnreadNews = false
        }
    }

    fun openProfileSheet() {
        profileSheet.show()
    }

    fun openRankings() {
        game.router.navigate(ExitTarget.Tournaments)
    }

    /**
     * Like openAnnouncements, it does nothing when hasActiveMatch is false.
     */
    fun openWorkshop() {
        runIfMatchActive {
            game.router.navigate(ExitTarget.Workshop)
        }
    }

    /**
     * Children are drawn in the order they are added. Later widgets such as the profile sheet and
     * the snowflakes therefore sit above the menu buttons.
     */
    override fun createRootGroup(): Container {
        val group = Container()
        group.background()

        // The star particle sits 50 in from the right edge and 300 above the group's top value.
        val starX = LayoutHelper.widthOf(this) - 50f
        val starY = group.top + 300f
        group.addActor(ParticleActor("generalStar", starX, starY))

        group.addActor(ImageWidget().apply {
            setRegion(atlas.region("title"))
            setX(0f)
            setY(LayoutHelper.topOffset(this@StartScreen, 426f))
        })
        val titleX = LayoutHelper.centerX(this@StartScreen)
        val titleY = LayoutHelper.topOffset(this, 256f)
        group.addActor(ParticleActor("generalTitle", titleX, titleY))

        // xmasTheme is checked three times in this method. The garland comes first so the menu
        // buttons are drawn over it.
        if (game.config.xmasTheme) {
            addSnowGarland(group)
        }

        group.addActor(ImageWidget().apply {
            setRegion(atlas.region("newGame"))
            setX(134f)
            setY(693f)
            onClick {
                resumeOrStartGame()
            }
            addPressEffect()
        })

        group.addActor(ImageWidget().apply {
            setRegion(atlas.region("tournaments"))
            setX(134f)
            setY(582f)
            onClick {
                openRankings()
            }
            addPressEffect()
        })

        // This widget is not given a click handler, only the press effect.
        group.addActor(ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/new") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/new")))!!)
            setX(162f)
            setY(624f)
            addPressEffect()
        })

        group.addActor(ImageWidget().apply {
            setRegion(atlas.region("workshop"))
            setX(463f)
            setY(582f)
            onClick {
                openWorkshop()
            }
            addPressEffect()
        })

        group.addActor(ImageWidget().apply {
            setRegion(atlas.region("onlineDuels"))
            setX(134f)
            setY(471f)
            onClick {
                startOnlineDuels()
            }
            addPressEffect()
            // In debug builds a long press on the duels button opens the debug duels destination
            // instead.
            if (game.platform.isDebug()) {
                onLongClick {
                    game.router.navigate(ExitTarget.DuelsDebug)
                }
            }
        })

        // Added before the Discord button so the button is drawn over it. It stays hidden until
        // the quest trigger fires.
        val questMarker = group.addQuestMarker { it.setVisible(false) }

        val discordButton = ImageWidget()
        discordButton.setRegion((assets.findRegion("startScreen/discord_long") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/discord_long")))!!)
        discordButton.setX(134f)
        discordButton.setY(343f)
        discordButton.onClick {
            openDiscord()
        }
        discordButton.onLongClick {
            game.router.navigate(ExitTarget.HiddenMenu)
        }
        discordButton.addPressEffect()
        // Places the marker 50 in from the button's right edge and centres it vertically, plus 5.
        // For a button height of 100 and a marker height of 40 the y is buttonY + 35.
        val markerX = discordButton.getX() + (discordButton.getWidth() - questMarker.getWidth() - 50f)
        val buttonY = discordButton.getY()
        val heightDiff = discordButton.getHeight() - questMarker.getHeight()
        // Also reused below for the pencil origin and for centring the profile hint.
        val half = 2f
        questMarker.setPosition(markerX, buttonY + heightDiff / half + 5f)
        // the hidden quest shows up once the current time reaches the stored target
        discordButton.observe({ nowSeconds() }) { now: Long ->
            if (now == prefs.getLong("questTargetTimeSeconds", 0L)) {
                questMarker.setVisible(true)
                questMarker.onClick {
                    // Tapping the marker runs the quest action and then completes the quest with a
                    // persistent message.
                    MysticQuestAction(this@StartScreen, questMarker, discordButton).invoke()
                    completeQuest(true)
                }
                // Moves the pivot to 20 % of the button's width so the type 4 tween below turns it
                // about a point near its left end.
                discordButton.setOrigin(discordButton.getWidth() * 0.2f, discordButton.getHeight() * 0.5f)
                // A zero-length tween that exists only to carry the callback hiding the marker at
                // the end of the sequence.
                val markerHidden = Tween.to(Actor(), 12, Durations.MULTIPLIER * 0f).target(0f)
                markerHidden.setCallback(object : TweenCallback {
                    override fun onEvent(type: Int, source: BaseTween<*>) {
                        if (type == 8) {
                            questMarker.setVisible(false)
                        }
                    }
                })
                // Three tracks run together: the button's elastic turn to -90, the marker's
                // sequence and the button's type 5 flicker. The marker waits 2, rises over 0.5,
                // holds 10, fades over 3 and is then hidden, all scaled by MULTIPLIER.
                playParallel(
                    Tween.to(discordButton, 4, Durations.MULTIPLIER * 3f).target(*floatArrayOf(-90f)).ease(Elastic.OUT),
                    Timeline.createSequence().pushAll(
                        Tween.to(Actor(), 12, Durations.MULTIPLIER * 2f).target(0f),
                        Tween.to(questMarker, 5, Durations.MULTIPLIER * 0.5f).target(*floatArrayOf(1f)),
                        Tween.to(Actor(), 12, Durations.MULTIPLIER * 10f).target(0f),
                        Tween.to(questMarker, 5, Durations.MULTIPLIER * 3f).target(*floatArrayOf(0f)),
                        markerHidden
                    ),
                    Timeline.createSequence().pushAll(
                        Tween.to(Actor(), 12, Durations.MULTIPLIER * 0.1f).target(0f),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.3f).target(*floatArrayOf(0.6f)),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.1f).target(*floatArrayOf(1f)),
                        Tween.to(Actor(), 12, Durations.MULTIPLIER * 0.6f).target(0f),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.3f).target(*floatArrayOf(0.6f)),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.1f).target(*floatArrayOf(0.9f)),
                        Tween.to(Actor(), 12, Durations.MULTIPLIER * 0.1f).target(0f),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.2f).target(*floatArrayOf(0.5f)),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.1f).target(*floatArrayOf(0.8f)),
                        Tween.to(discordButton, 5, Durations.MULTIPLIER * 0.1f).target(*floatArrayOf(0.4f))
                    )
                )
                // Clearing the target right after triggering makes the animation a one-off, and
                // checkQuestTimer then treats the quest as inactive.
                prefs.setLong("questTargetTimeSeconds", 0L)
            }
        }
        group.addActor(discordButton)

        group.addActor(ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/announcements") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/announcements")))!!)
            setX(463f)
            setY(343f)
            onClick {
                openAnnouncements()
            }
            addPressEffect()
        })

        group.addActor(ImageWidget().apply {
            // A strip the size of the bottom safe-area inset, at 0.8 alpha, that backs the icon
            // bar.
            setRegion(generalAtlas.region("backgroundBottom"))
            setX(0f)
            setY(LayoutHelper.bottomOffset(this@StartScreen, 0f, true))
            setHeight(SafeAreaInsets.bottomInset(this@StartScreen.stage))
            getColor().a = 0.8f
        })

        // resume and quick occupy the same spot. resize shows exactly one of them, based on
        // whether a saved match loaded.
        resume = ImageWidget().apply {
            setX(463f)
            setY(693f)
            setRegion(atlas.region("continue"))
            onClick {
                resumeMatch()
            }
            addPressEffect()
        }
        group.addActor(resume)

        quick = ImageWidget().apply {
            setX(463f)
            setY(693f)
            setRegion(atlas.region("quickStart"))
            onClick {
                startQuickGame()
            }
            addPressEffect()
        }
        group.addActor(quick)

        // Hidden here. show() sets it from NewsBadgePrefs, and startSyncJob refreshes it.
        hasUnreadNewsBadge = ImageWidget().apply {
            setRegion(generalAtlas.region("redIndicator"))
            setX(524f)
            setY(427f)
            setVisible(false)
        }
        group.addActor(hasUnreadNewsBadge)

        group.addActor(
            IconButton(this@StartScreen, atlas.region("bonusIcon"), atlas.region("bonusIconMask"), UiColors.bonus, 2)
                .apply {
                    setX(-5f)
                    setY(LayoutHelper.bottomOffset(this@StartScreen, 4f))
                    onClick {
                        openBonusPage()
                    }
                }
        )

        group.addActor(
            IconButton(this@StartScreen, atlas.region("settingsIcon"), atlas.region("settingsIconMask"), UiColors.settings, 2)
                .apply {
                    setX(586f)
                    setY(LayoutHelper.bottomOffset(this@StartScreen, 4f))
                    onClick {
                        game.router.navigate(ExitTarget.Settings)
                    }
                }
        )

        // A second settings-style button, 120 above the regular one, that appears only in debug
        // builds and opens the platform debug menu.
        if (game.platform.isDebug()) {
            group.addActor(
                IconButton(this@StartScreen, atlas.region("settingsIcon"), atlas.region("settingsIconMask"), Palette.highlightColor, 2)
                    .apply {
                        setX(586f)
                        setY(LayoutHelper.bottomOffset(this@StartScreen, 124f))
                        onClick {
                            game.platform.showDebugMenu()
                        }
                    }
            )
        }

        group.addActor(
            IconButton(
                this@StartScreen,
                (assets.findRegion("startScreen/questIcon") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/questIcon")))!!,
                (assets.findRegion("startScreen/questIcon_mask") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/questIcon_mask")))!!,
                Palette.accentColor,
                2
            ).apply {
                setX(399f)
                setY(LayoutHelper.bottomOffset(this@StartScreen, 4f))
                onClick {
                    game.router.navigate(ExitTarget.Quests)
                }
            }
        )

        group.addActor(
            IconButton(this@StartScreen, atlas.region("topIcon"), atlas.region("topIconMask"), Palette.accentColor, 2)
                .apply {
                    setX(291f)
                    setY(LayoutHelper.bottomOffset(this@StartScreen, 4f))
                    onClick {
                        game.router.navigate(ExitTarget.Leaderboard)
                    }
                }
        )

        group.addActor(
            IconButton(this@StartScreen, atlas.region("statsIcon"), atlas.region("statsIconMask"), Palette.accentColor, 2)
                .apply {
                    setX(183f)
                    setY(LayoutHelper.bottomOffset(this@StartScreen, 4f))
                    onClick {
                        openProfileSheet()
                    }
                }
        )

        // The plain and premium name lines are both created. setPremiumTheme at the end of this
        // method decides which one is visible.
        nameLinePremium = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/nameLine_premium") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/nameLine_premium")))!!)
            setX(65f)
            setY(LayoutHelper.topOffset(this@StartScreen, 195f))
        }
        group.addActor(nameLinePremium)

        nameLine = ImageWidget().apply {
            setRegion(atlas.region("nameLine"))
            setX(69f)
            setY(LayoutHelper.topOffset(this@StartScreen, 203f))
        }
        group.addActor(nameLine)

        premiumLabel = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/premiumLabel") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/premiumLabel")))!!)
            setX(251f)
            setY(LayoutHelper.topOffset(this@StartScreen, 198f))
        }
        group.addActor(premiumLabel)

        upgradeAccount = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/upgradeAcc") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/upgradeAcc")))!!)
            setX(237f)
            setY(LayoutHelper.topOffset(this@StartScreen, 191f))
            onClick {
                game.router.navigate(ExitTarget.Premium)
            }
        }
        group.addActor(upgradeAccount)

        // Shows the stored name. updateNameLayout positions the pencil from this label's x and
        // width.
        labelName = InfoBox().apply {
            setText(Chronicle.get().getName())
            setFont(TextStyle.regular())
            setX(LayoutHelper.centerX(this@StartScreen))
            setY(LayoutHelper.topOffset(this@StartScreen, 80f))
            targetWidth = getPrefWidth()
            updateLayout()
        }
        group.addActor(labelName)

        // One in five chance: (0..4).random() returns 0 for 3f, and any of 1 to 4 gives 1f. The
        // same value drives the socks and the snowflakes.
        val decorIntensity = if ((0..4).random() == 0) 3f else 1f

        // Always created because setPremiumTheme swaps its region. It stays invisible unless
        // addNewYearDecor shows it.
        nyLamps = ImageWidget().apply {
            setRegion((assets.findRegion("startScreen/ny_top_lamps") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_top_lamps")))!!)
            setX(LayoutHelper.centerX(this@StartScreen) - 160f)
            setY(LayoutHelper.topOffset(this@StartScreen, 135f))
            setVisible(false)
        }
        group.addActor(nyLamps)

        if (game.config.xmasTheme) {
            addNewYearDecor(group, decorIntensity)
        }

        // Its initial position is replaced by updateNameLayout on every load and render.
        val pencil = ImageWidget().apply {
            setRegion(atlas.region("pencil"))
            setX(100f)
            setY(LayoutHelper.topOffset(this@StartScreen, 70f))
            setOrigin(getWidth() / half, getHeight() / half)
            onClick {
                game.sounds().playClick()
                promptForName()
            }
        }
        group.addActor(pencil)
        // Must be assigned before setPremiumTheme runs below, or the pencil would miss the premium
        // colour.
        pencilIcon = pencil

        // invisible touch area around the player's name
        group.addActor(ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            // Color(0) is an RGBA8888 value with every channel 0, so the area is fully transparent
            // yet still receives clicks.
            setColor(Color(0))
            setHeight(80f)
            setWidth(320f)
            setX(LayoutHelper.centerX(this@StartScreen, getWidth()))
            setY(LayoutHelper.topOffset(this@StartScreen, 101f))
            onClick {
                promptForName()
            }
        })

        profileHint = ImageWidget().apply {
            setRegion(atlas.region("hint"))
            setX((LayoutHelper.widthOf(this@StartScreen) - region.regionWidth) / half)
            setY(LayoutHelper.bottomOffset(this@StartScreen, 155f))
            setTouchable(Touchable.disabled)
            // The same rule as in show(): visible only with an active player and when the hint has
            // not been dismissed.
            setVisible(hasActiveMatch() && !prefs.getBoolean("profileHintDismissed", false))
        }
        group.addActor(profileHint)

        // Every widget it touches (nameLine, nameLinePremium, premiumLabel, upgradeAccount,
        // labelName, nyLamps) must already be assigned at this point.
        setPremiumTheme(PremiumStatus.isPremium())

        profileSheet = ProfileBottomSheet()
        group.addActor(profileSheet)

        // Added last so the snow is drawn above every other widget, including the profile sheet.
        if (game.config.xmasTheme) {
            addSnowflakes(group, decorIntensity)
        }
        return group
    }

    /**
     * No match is passed, unlike resumeMatch, so the Loading step receives a fresh match request.
     */
    fun startQuickGame() {
        game.router.navigate(ExitTarget.Loading, LoadingArgs(ExitTarget.Match))
        game.analytics.logQuickGame()
    }

    /**
     * Returns whether it changed anything. An open DynamicPopup is closed; any other open popup is
     * left alone and false is returned. With no popup, the bundled example JSON is parsed with
     * Gson and shown.
     */
    fun toggleDynamicPopupExample(): Boolean {
        if (hasPopup()) {
            if (popup is DynamicPopup) {
                hidePopup()
                return true
            }
            return false
        }
        val popupModel = Gson().fromJson(Gdx.files.internal("dynamic/popup_example.json").readString(), DynamicViewModel::class.java)
        showPopup(DynamicPopup(this, popupModel))
        return true
    }

    /**
     * Runs on every resize, not only the first. Each call reloads the saved match and resets the
     * two start buttons.
     */
    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        var match: Match?
        try {
            MatchStorage.get().load()
            match = MatchStorage.get().getMatch()
        } catch (e: Exception) {
            Gdx.app.debug(TAG, "no saved match found")
            match = null
        }
        if (match != null) {
            // A saved match's settings overwrite the global match settings and are persisted
            // immediately.
            Settings.get().matchSettings = match.getSettings()
            Settings.save()
            resume.setVisible(true)
            quick.setVisible(false)
        } else {
            resume.setVisible(false)
            quick.setVisible(true)
        }
        currentMatch = match
    }

    fun showDuelsDisabledMessage(message: String) {
        // An empty message falls back to DuelsTexts.disabled().
        val text = message.takeIf { it.isNotEmpty() } ?: DuelsTexts.disabled()
        val font = TextStyle.regular()
        showPopup(MessagePopup(this, text, font))
    }

    fun showDynamicPopup(model: DynamicViewModel) {
        showPopup(DynamicPopup(this, model))
    }

    /**
     * The id is not used. Dismissal is stored, so show() and createRootGroup keep the hint hidden
     * afterwards.
     */
    override fun hideProfileHint(id: String) {
        profileHint.setVisible(false)
        prefs.setBoolean("profileHintDismissed", true)
    }

    /**
     * Three cases. A target of 0 lets a random message include the quest hint. A future target
     * allows only non-quest messages. A past target completes the quest quietly. A target equal to
     * the current second falls into the second case.
     */
    fun checkQuestTimer() {
        val targetTime = prefs.getLong("questTargetTimeSeconds", 0L)
        if (targetTime != 0L && targetTime < nowSeconds()) {
            completeQuest(false)
        } else {
            maybeShowRandomMessage(targetTime == 0L)
        }
    }

    override fun onAdsWatched(adsWatchedPopup: Actor) {
        showPopup(adsWatchedPopup)
    }

    /**
     * The plate is a translucent copy of the text colour (alpha 0.07). It is 220 wide, starts at x
     * 130, and extends 10 below and 10 above the label.
     */
    fun showQuestMessage(text: String, persistent: Boolean = false) {
        val textColor = Color(AuthorColors.MAGENTA.rgbaMain)
        val plateColor = textColor.cpy().apply { a = 0.07f }
        val label = InfoBox().apply {
            setText(text)
            setFont(TextStyle.caption())
            setColor(textColor)
            setX(LayoutHelper.centerX(this@StartScreen))
            setY(LayoutHelper.topOffset(this@StartScreen, 360f))
            targetWidth = getPrefWidth()
        }
        rootGroup.addActor(label)
        val plate = ColoredActor(plateColor, 130f, label.getY() - label.getHeight() - 10f, 220f, label.getHeight() + 20f)
        rootGroup.addActor(plate)
        // Persistent messages stay fully visible. Otherwise label and plate fade over 8×MULTIPLIER
        // but stay attached to rootGroup.
        if (!persistent) {
            playParallel(
                Tween.to(label, 5, Durations.MULTIPLIER * 8f).target(*floatArrayOf(0f)),
                Tween.to(plate, 5, Durations.MULTIPLIER * 8f).target(*floatArrayOf(0f))
            )
        }
    }

    /**
     * Builds five digits, each from 1 to 9, for example "38152". The same string is shown falling
     * and handed to showMysticMessage as the theme name.
     */
    fun spawnMysticLetters(random: Random) {
        val lettersString = (0..4)
            .map { random.nextInt(9) + 1 }
            .joinToString("")

        val centerX = LayoutHelper.centerX(this)
        val color = Color(AuthorColors.MAGENTA.rgbaMain).cpy()
        val mysticSequence = GlyphLabel(this, lettersString, centerX, 120f, color)
        // Starts above the top edge, with topOffset at -200, before the type 2 tween brings it to
        // 740.
        mysticSequence.setY(LayoutHelper.topOffset(this, -200f))

        rootGroup.addActor(mysticSequence)

        val fall = Tween.to(mysticSequence, 2, Durations.MULTIPLIER * 1f)
            .target(*floatArrayOf(740f))
            .delay(random.nextFloat() * 0.7f + 0.5f)
            .ease(Bounce.OUT)
        val fade = Tween.to(mysticSequence, 5, Durations.MULTIPLIER * 9f).target(*floatArrayOf(0f))
        fade.setCallback(object : TweenCallback {
            override fun onEvent(type: Int, source: BaseTween<*>) {
                if (type == 8) {
                    rootGroup.removeActor(mysticSequence)
                }
            }
        })
        // Sequential, so the 9×MULTIPLIER fade starts only after the bounce, and the label is
        // removed when the fade completes.
        playSequence(fall, fade)
        showMysticMessage(lettersString)
    }

    /**
     * The dialog is prefilled with the current name, and its result goes through applyName.
     */
    fun promptForName() {
        val platform = game.platform
        val name = Chronicle.get().getName()
        val title = Names.inputTitle()
        platform.showInputDialog(InputDialogInfo(title, name)) { str ->
            applyName(str)
        }
    }

    /**
     * Ignored while the screen is inactive, so a late callback cannot show the hint on a hidden
     * screen.
     */
    override fun showProfileHint() {
        if (isActive()) {
            profileHint.setVisible(true)
        }
    }

    /**
     * Back is handled in order: the open popup, which gets its own onBack if it implements
     * OnBackListener; then the profile sheet; and only then the exit.
     */
    override fun onBackPressed() {
        game.sounds().playClick()
        if (hasPopup()) {
            val current = popup
            if (current is OnBackListener) {
                current.onBack()
            } else {
                hidePopup()
            }
        } else {
            if (profileSheet.isShown) {
                profileSheet.hide()
            } else {
                confirmExit()
            }
        }
    }

    fun maybeShowRandomMessage(allowQuest: Boolean) {
        // About a 4 % chance per call. checkQuestTimer calls it from load.
        if (Random().nextFloat() < 0.04f) {
            val messages = StartMessages
            // listOfNotNull drops any message that is null and leaves out the quest hint when
            // allowQuest is false, so the pick is among up to four entries.
            val message = listOfNotNull(
                messages.first(),
                messages.second(),
                messages.third(),
                if (allowQuest) messages.questHint() else null
            ).random()
            // Choosing the hint arms the quest 1337 minutes ahead, which is 80220 seconds after
            // the current second.
            if (message == messages.questHint()) {
                prefs.setLong("questTargetTimeSeconds", nowSeconds() + TimeUnit.MINUTES.toSeconds(1337L))
            }
            showQuestMessage(message)
        }
    }

    /**
     * The !! throws if the "startScreen" atlas is not loaded.
     */
    override fun getScreenAtlas(): TextureAtlas = assets.findPrimitive("startScreen")!!

    /**
     * keep is true when the marker is tapped, giving a permanent message, and false when
     * checkQuestTimer finds an expired target.
     */
    fun completeQuest(keep: Boolean) {
        prefs.setLong("questTargetTimeSeconds", 0L)
        showQuestMessage(StartMessages.questComplete(), keep)
    }

    /**
     * The placement is stored in the placement field.
     */
    override fun onAction(action: ActionModel): Boolean {
        // A name that is not an enum constant is ignored. The action is never
        // reported as handled.
        action.placementName?.let { name ->
            AdPlacement.values().firstOrNull { it.name == name }?.let { placement = it }
        }
        return false
    }

    /**
     * Depends only on PlayerStore.playerId. It gates the workshop, announcements and the profile
     * hint.
     */
    fun hasActiveMatch(): Boolean {
        return PlayerStore.playerId != null
    }

    /**
     * Closes the sheet without animation so it is not left open when the screen returns.
     */
    override fun onHide() {
        if (profileSheet.isShown) {
            profileSheet.dismissImmediately()
        }
    }

    /**
     * An online match that is unfinished and past turn 0 opens MatchDefeatOverlay instead of a new
     * game. For example, an online match at turn 0 goes straight to openNewGame.
     */
    fun resumeOrStartGame() {
        val m = currentMatch
        if (m != null && m.getSettings().online
            && !m.isEnded()
            && m.getTurn() > 0
        ) {
            showPopup(MatchDefeatOverlay(this))
        } else {
            openNewGame()
        }
    }

    /**
     * Called from the name dialog and from GravityPopup's answers.
     */
    fun applyName(str: String) {
        // The word check lowercases with Locale.US so the result does not depend on the device
        // locale.
        if (!ProfanityList.words.contains(str.lowercase(Locale.US))) {
            Chronicle.get().setName(str)
            Chronicle.save()

            // Copies the config with only userData.name replaced. The server submit then runs
            // asynchronously in the screen scope.
            PlayerStore.updateConfig { it.copy(userData = it.userData.copy(name = str)) }
            scope.launch {
                submitName()
            }
        } else {
            game.analytics.logForbiddenName(str)
        }

        // The special names are checked after the label update. "UpsideDown" is trimmed before
        // comparing, while "Gravity" is compared untrimmed.
        labelName.setText(str)
        if (str.trim().equals("UpsideDown", ignoreCase = true)) {
            playUpsideDownAnimation()
        }
        if (str.equals("Gravity", ignoreCase = true)) {
            showPopup(GravityPopup(this))
        }
    }

    /**
     * load() calls it once. The returned Job is not kept here.
     */
    fun startSyncJob(): Job = scope.launch {
        updateNewsBadge()
    }

    /**
     * Places the pencil 10 past half the label's width from the label's x. For a label at x 360
     * and width 200, the pencil goes to x 470 at the label's y.
     */
    fun updateNameLayout() {
        val pencil = pencilIcon
        if (pencil != null) {
            pencil.setX(labelName.getX() + 10f + labelName.getWidth() / 2)
            pencil.setY(labelName.getY())
        }
    }

    /**
     * Called once while building the tree and again from onPremiumChanged. Upgrade is offered only
     * when not premium and PremiumStatus.canUpgrade() is true.
     */
    fun setPremiumTheme(premium: Boolean) {
        nameLine.setVisible(!premium)
        nameLinePremium.setVisible(premium)
        premiumLabel.setVisible(premium)
        upgradeAccount.setVisible(!premium && PremiumStatus.canUpgrade())
        labelName.setColor(if (premium) UiColors.premium else AuthorColors.NEUTRAL.main)
        pencilIcon?.setColor(if (premium) UiColors.premium else AuthorColors.NEUTRAL.main)

        val lampsImage = nyLamps
        val lamps = if (premium)
            assets.findRegion("startScreen/ny_top_lamps_premium") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_top_lamps_premium"))
        else
            assets.findRegion("startScreen/ny_top_lamps") ?: assets.findRegion(AtlasUtils.alternateName("startScreen/ny_top_lamps"))

        // Only the lamps' region changes here. Their visibility is still controlled by
        // addNewYearDecor.
        lampsImage.setRegion(lamps!!)
    }

    fun playUpsideDownAnimation() {
        // The origin is moved to the screen centre so the whole group turns about the middle.
        rootGroup.setOrigin(
            LayoutHelper.centerX(this),
            LayoutHelper.centerY(this)
        )
        // Tween type 4 to -180 after 0.5 s, then yoyoed back once after a 2 s pause.
        val flip = Tween.to(rootGroup, 4, Durations.MULTIPLIER * 1f)
            .target(*floatArrayOf(-180f))
            .delay(0.5f)
            .repeatYoyo(1, 2f)
        start(flip)
        val random = Random()
        val elements = rootGroup.getChildren()
            .filter { it is ImageWidget || it is InfoBox || it is IconButton }
            .filter { it != background }
        // Elements start 1.25 to 1.75 s later, after the group tween has begun, go to 2000 and
        // come back once.
        for (element in elements) {
            val tween = Tween.to(element, 2, Durations.MULTIPLIER * 1f)
                .target(*floatArrayOf(2000f))
                .delay(random.nextFloat() * 0.5f + 1.25f)
                .ease(FlipEase.CURVE)
                .repeatYoyo(1, 2f)
            start(tween)
        }
    }

    override fun render(delta: Float) {
        super.render(delta)

        // Repeated on every frame so the pencil follows the label after name changes.
        updateNameLayout()
    }

    override fun onPremiumChanged(isPremium: Boolean) {
        setPremiumTheme(isPremium)
    }

    /**
     * Runs each time the screen becomes visible, after createRootGroup, so the lateinit widgets
     * are available here.
     */
    override fun show() {
        super.show()

        if (startedUnnamed) {
            promptForName()
        } else {
            val name = Chronicle.get().getName()
            // Unlike applyName, this check trims the name, so a stored " gravity " also opens the
            // popup.
            if (name.trim().equals("gravity", ignoreCase = true)) {
                showPopup(GravityPopup(this))
            }
        }

        profileHint.setVisible(hasActiveMatch() && !prefs.getBoolean("profileHintDismissed", false))
        Gdx.app.debug("StartScreen", "showed")
        // Set from the stored unread state on every show; startSyncJob refreshes it only once, during initialize.
        hasUnreadNewsBadge.setVisible(NewsBadgePrefs.instance.hasUnreadNews)
    }

    companion object {
        /**
         * Used as the log tag in resize.
         */
        @JvmField
        val TAG: String = StartScreen::class.java.simpleName
    }
}

/**
 * Greets a player named Gravity and asks whether everything should fall: yes drops the start
 * screen's elements, no renames the player NotGravity.
 */
class GravityPopup(private val startScreen: StartScreen) : PopupFrame() {
    /**
     * Texts are placed at fixed y values. The two answers share y 520, with no at x 201 and yes at
     * x 519.
     */
    init {
        background()
        line(LocalizedStrings2.getHelloText(), 748f)
        line(LocalizedStrings2.getShouldEverythingFallText(), 692f)
        // Each answer closes the popup before renaming. Yes also triggers dropElements.
        line(LocalizedStrings2.getNoText(), 520f, x = 201f).onClick {
            startScreen.hidePopup()
            startScreen.setNameNotGravity()
        }
        line(LocalizedStrings2.getYesText(), 520f, x = 519f).onClick {
            startScreen.hidePopup()
            startScreen.setNameOneOfUs()
        }
    }

    /**
     * Centres the text on x by subtracting half its laid-out width, with x defaulting to the
     * screen centre. It returns the element so callers can attach onClick.
     */
    private fun line(text: String, y: Float, x: Float = LayoutHelper.centerX(startScreen)) = TextElement().also {
        it.text = text
        it.font = TextStyle.title()
        it.color = Color.BLACK
        it.updateLayout()
        it.setPosition(x - it.width / 2, y)
        addActor(it)
    }
}
