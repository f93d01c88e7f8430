/*
 * Slides a bottom sheet between hiddenY and shownY with tweens and fills it with a profile that is
 * fetched asynchronously. While a fetch runs, buildLayout puts a placeholder background, a spinner
 * and a hidden error label into contentGroup. On success, a ProfileScreen fades in above the
 * placeholder, which is cleared once the fade finishes. On failure, the spinner is swapped for the
 * error label. profileId records which profile is on screen: show skips fetching when the id
 * matches, and reload clears it to force a new fetch.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.stats.GetProfileResponse
import com.garvirel.influence.backend.response.stats.Profile
import com.garvirel.influence.model.Colls
import com.garvirel.influence.model.StarsKeeper

class ProfileBottomSheet : InfluenceScreenBase() {

    interface ProfilePremiumListener {
        fun onPremiumChanged(hasPremium: Boolean)
    }

    private val contentGroup: TransitionGroup
    private var profileSheet: ProfileScreen? = null
    private var profileId: String? = null
    private lateinit var loadingAnimation: TurnIndicator
    private lateinit var errorLabel: TextElement
    /**
     * Set by show and cleared by hide and dismissImmediately, whatever the tween's progress.
     */
    var isShown: Boolean = false
        private set

    private val headerHeight: Float = LayoutHelper.heightOf(screen)
    private val shownY: Float = LayoutHelper.bottomOffset(screen, 0f, true)
    /**
     * One sheet height below the shown position, e.g. shownY 0 and headerHeight 800 give hiddenY
     * -800.
     */
    private val hiddenY: Float = shownY - headerHeight

    init {
        val width = LayoutHelper.widthOf(screen)
        setBounds(0f, 0f, width, headerHeight)
        y = hiddenY
        contentGroup = TransitionGroup().also {
            ActorUtils.attachTo(it, this)
            addActor(it)
        }
    }

    fun show(
        profileId: String = PROFILE_ID_MY,
        hasPremium: Boolean = PremiumStatus.isPremium()
    ) {
        isShown = true
        // childrenOnly lets the sheet's children take input while the sheet itself does not.
        touchable = Touchable.childrenOnly
        val tween = Tween.to(this, 2, Durations.multiplier * 0.5f)
            .target(shownY)
        ActorTweens.start(this, tween, shouldCancel = true)
        game.session.refresh()
        // profileId is only set after a successful showProfile, so a failed or never-finished load
        // makes the next show fetch again.
        if (this.profileId != profileId) {
            Coroutines.launch(screen.scope) {
                if (profileId == PROFILE_ID_MY) {
                    // The own profile is synced before fetching.
                    ProfileSync.sync(ApiServices.statsApi, game)
                }
                loadProfile(profileId, hasPremium)
            }
        }
    }

    fun hide() {
        isShown = false
        touchable = Touchable.disabled
        val tween = Tween.to(this, 2, Durations.multiplier * 0.5f)
            .target(hiddenY)
            .setCallback { type, _ ->
                if (type == TweenCallback.COMPLETE) {
                    // Resets the scroll only after the sheet has finished sliding out.
                    profileSheet?.scrollToTop()
                }
            }
        ActorTweens.start(this, tween, shouldCancel = true)
        game.session.refresh()
    }

    /**
     * Parks the sheet at once, without the slide.
     */
    fun dismissImmediately() {
        isShown = false
        touchable = Touchable.disabled
        y = hiddenY
    }

    /**
     * Rebuilds the placeholder, then launches the fetch in its own coroutine, so this returns
     * before the profile arrives and errors from the fetch are handled inside, not by the caller.
     */
    suspend fun loadProfile(profileId: String, premiumPlaceholder: Boolean) {
        profileSheet?.let {
            removeActor(it)
            profileSheet = null
            // Clearing the id means a load that fails leaves no cached id behind.
            this.profileId = null
        }
        contentGroup.clear()
        // Must run before the next lines because it creates errorLabel and loadingAnimation anew
        // on every load.
        buildLayout(contentGroup, premiumPlaceholder)
        errorLabel.isVisible = false
        loadingAnimation.let {
            it.isVisible = true
            it.startAnimation(screen.config)
        }
        Coroutines.launch(screen.scope) {
            try {
                // PROFILE_ID_MY becomes a null id in the request. Any other value is sent as
                // given.
                val usePublicId = if (profileId == PROFILE_ID_MY) null else profileId
                val response = ApiServices.statsApi.getProfile(usePublicId)
                // Only launches the image loading; showProfile runs without waiting for it.
                preloadProfileImages(response)
                showProfile(profileId, response.params)
            } catch (e: Throwable) {
                this@ProfileBottomSheet.logError("Error loading profile", throwable = e)
                showErrorState()
            }
        }
    }

    private fun showErrorState() {
        loadingAnimation.apply {
            resetAnimation(screen.config)
            isVisible = false
        }
        errorLabel.isVisible = true
    }

    private fun preloadProfileImages(response: GetProfileResponse) {
        val images = ArrayList<String>()
        // Each card adds two URLs, preview first. A null collections list adds none.
        response.params.collections?.items
            ?.forEach { collection ->
                collection.cards.forEach { card ->
                    images.add(card.imagePreview)
                    images.add(card.image)
                }
            }
        Coroutines.launch(screen.scope) {
            try {
                images.forEach { imgUrl ->
                    try {
                        // A failing image is logged and skipped so the rest still load.
                        loadImage(imgUrl)
                    } catch (e: Throwable) {
                        this@ProfileBottomSheet.logError("Can't load image $imgUrl", throwable = e)
                    }
                }
                response.params.sections.mapNotNull { it.dynamicContent }.forEach {
                    ImageLoader.loadImages(it)
                }
            } catch (e: Throwable) {
                this@ProfileBottomSheet.logError("Collections images preload failed")
            }
        }
    }

    private fun showProfile(
        profileId: String,
        profile: Profile
    ) {
        this.profileId = profileId
        // Usually a no-op because loadProfile already removed the sheet. It also covers a second
        // response arriving for the same sheet.
        profileSheet?.let { removeActor(it) }
        if (profileId == PROFILE_ID_MY) {
            // Only the own profile updates the stored premium flag and tells the screen, if it
            // implements ProfilePremiumListener.
            PlayerStore.updateConfig {
                it.copy(
                    userData = it.userData.copy(hasPremium = profile.hasPremium)
                )
            }
            (screen as? ProfilePremiumListener)?.onPremiumChanged(profile.hasPremium)
        }
        profile.collections?.let {
            StarsKeeper.update(it)
            Colls.profile(profileId).update(it)
        }
        val sheet = ProfileScreen(screen, profile, width, height).apply {
            // Starts transparent so the tween below can fade it in over the placeholder.
            color.a = 0f
        }
        addActor(sheet)
        val tween = Tween.to(sheet, 5, Durations.multiplier * 0.7f)
            .target(1f)
            .setCallback { type, _ ->
                if (type == TweenCallback.COMPLETE) {
                    loadingAnimation.resetAnimation(screen.config)
                    // The placeholder is removed only after the fade completes, so nothing blank
                    // shows in between.
                    contentGroup.clear()
                }
            }
        ActorTweens.start(sheet, tween, shouldCancel = true)
        profileSheet = sheet
    }

    fun reload() {
        // With nothing loaded there is nothing to reload.
        val id = profileId ?: return
        profileId = null
        Coroutines.launch(screen.scope) {
            try {
                loadProfile(
                    profileId = id,
                    premiumPlaceholder = PremiumStatus.isPremium()
                )
            } catch (e: Throwable) {
                this@ProfileBottomSheet.logError("Error reloading profile ", throwable = e)
            }
        }
    }

    private fun buildLayout(
        group: TransitionGroup,
        useOmi: Boolean
    ) {
        RegionImage().also {
            val region = findWithFallback(
                PremiumSkin.withPremium("profile/profileLoadingBackground", useOmi)
            )
            it.region = region
            // Pins each image to the top of the sheet, less the bottom safe-area inset.
            it.y = height - it.height - SafeArea.bottomInset(screen.stage)
            group.addActor(it)
        }
        RegionImage().also {
            val region = findWithFallback(
                PremiumSkin.withPremium("profile/headerLine", useOmi)
            )
            it.region = region
            it.x = 0f
            it.y = height - it.height - SafeArea.bottomInset(screen.stage)
            group.addActor(it)
        }
        errorLabel = TextElement().apply {
            text = ProfileMessages.getProfileLoadError()
            font = TextStyle.title()
            x = ActorUtils.centeredX(group, width)
            y = ActorUtils.centeredY(group, height)
            alignment = Align.center
            isVisible = false
            updateLayout()
            group.addActor(this)
        }
        loadingAnimation = TurnIndicator(90f).apply {
            x = with(LayoutHelper) { screen.centerX() }
            // Vertically centred in the sheet's height.
            y = headerHeight / 2
            group.addActor(this)
        }
    }

    companion object {
        /**
         * Sentinel id for the player's own profile.
         */
        const val PROFILE_ID_MY = "profile_my"
    }
}
