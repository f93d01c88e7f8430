/*
 * Screen that fetches the tournament list when shown and swaps an inner group between a loading
 * spinner, an error text and a scrollable list of tournament sections. createRootGroup builds the
 * background, status label, title image and the inner rootView group. It must run before show,
 * because loadTournaments reads the lateinit rootView. loadTournaments launches one coroutine in
 * the screen scope, and its success or failure decides whether showTournaments or showErrorMessage
 * replaces the spinner. Each show method clears rootView first, so only one state is present at a
 * time.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.GetTournamentsListResponse
import com.garvirel.influence.backend.response.stats.Tournament
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.badlogic.gdx.utils.Align

public class TournamentLobbyScreen(game: InfluenceGame) : BaseInfluenceScreen(game) {
    public lateinit var rootView: TransitionGroup

    public lateinit var errorMessage: TextElement

    public lateinit var statusLabel: TextElement

    public lateinit var title: ImageWidget

    public var loadJob: Job? = null

    /**
     * The spinner is created once with the screen and reused on every reload; it is re-added to
     * rootView rather than rebuilt.
     */
    public val loadingSpinner: WaitingForOpponentIndicator = GameHolder.turnIndicatorFor<WaitingForOpponentIndicator>(this)


    public override fun createRootGroup(): TransitionGroup {
        val transitionGroup0: TransitionGroup = TransitionGroup()
        transitionGroup0.addBackgroundImage(
            AtlasUtils.regionOf(this.generalAtlas, "background")
        )
        transitionGroup0.addBottomHighlight()
        val textElement0: TextElement = TextElement()
        textElement0.setText("")
        textElement0.setFont(FontFactory.create(TextStyle.DEFAULT))
        textElement0.updateLayout()
        transitionGroup0.addActor(textElement0)
        this.statusLabel = textElement0
        val imageWidget0: ImageWidget = ImageWidget()
        val textureAtlas0: ResourceRegistry = this.assets
        // The title region is looked up by its raw name first and then by its normalized name. The
        // !! below throws if neither lookup finds it.
        var titleRegion: TextureRegion? =
            AtlasUtils.findRegionOrNull(textureAtlas0, "tournamentScreen/title")
        if (titleRegion == null) {
            titleRegion =
                AtlasUtils.findRegionOrNull(textureAtlas0, AtlasUtils.normalize("tournamentScreen/title"))
        }

        imageWidget0.setRegion(titleRegion!!)
        imageWidget0.setX(0.0f)
        imageWidget0.setY(LayoutHelper.topAt(this, 183.0f))
        transitionGroup0.addActor(imageWidget0)
        this.title = imageWidget0
        val textElement1: TextElement = this.statusLabel
        val imageWidget1: ImageWidget = this.title
        // The status label is placed relative to the title, at title x + 180 and title y + 50, so
        // the title must already be assigned. showTournaments may shift the label further right.
        textElement1.setX(imageWidget1.getX() + 180.0f)
        val textElement2: TextElement = this.statusLabel
        val imageWidget2: ImageWidget = this.title
        textElement2.setY(imageWidget2.getY() + 50.0f)
        // This inner group becomes rootView, the swappable content area; the outer group is the
        // one returned as the root.
        val transitionGroup1: TransitionGroup = TransitionGroup()
        val textElement3: TextElement = TextElement()
        textElement3.setText("")
        var screen: BaseInfluenceScreen = this.parentScreen
        textElement3.setX(LayoutHelper.leftAt(screen))
        screen = this.parentScreen
        textElement3.setY(LayoutHelper.bottomAt(screen))
        textElement3.setAlignment(1)
        textElement3.setColor(ColorPalette2.textColor())
        textElement3.setFont(FontFactory.createScaled(TextStyle.DEFAULT))
        // The error text starts hidden and is only made visible by showErrorMessage.
        textElement3.setVisible(false)
        textElement3.updateLayout()
        transitionGroup1.addActor(textElement3)
        this.errorMessage = textElement3
        transitionGroup0.addActor(transitionGroup1)
        this.rootView = transitionGroup1
        return transitionGroup0
    }

    public override fun show() {
        super.show()
        this.loadTournaments()
    }

    public fun loadTournaments() {
        this.showLoadingSpinner(this.rootView)
        // The job is kept so the retry callback can tell whether a load is still running. Because
        // showTournaments runs inside the try, a failure while building the list is also logged
        // and shown as the error message.
        this.loadJob = this.scope.launch {
            try {
                val response: GetTournamentsListResponse = ApiServices.tournamentsApi.getTournamentsList()
                this@TournamentLobbyScreen.showTournaments(this@TournamentLobbyScreen.rootView, response.params)
            } catch (error: Throwable) {
                // Rethrowing cancellation keeps a cancelled scope from being reported as a load
                // failure.
                if (error is CancellationException) throw error
                AtlasUtils.logError(this@TournamentLobbyScreen, "Failed to load tournaments", throwable = error)
                this@TournamentLobbyScreen.showErrorMessage(this@TournamentLobbyScreen.rootView)
            }
        }
    }

    public fun showErrorMessage(rootView: TransitionGroup) {
        // The spinner is hidden and made transparent, and clear then removes it from rootView.
        this.loadingSpinner.setVisible(false)
        this.loadingSpinner.setColor(TurnIndicator.getTransparent())
        rootView.clear()
        val textElement0: TextElement = this.errorMessage
        textElement0.setText(ErrorText.default())
        textElement0.setVisible(true)
        // The same errorMessage element is re-added on each failure after clear detached it.
        rootView.addActor(textElement0)
    }

    public fun showTournaments(rootView: TransitionGroup, params: GetTournamentsListResponse.Params) {
        rootView.clear()
        val textElement0: TextElement = this.statusLabel
        textElement0.setText(LocalizedText.get(params.tournamentNumbers))
        if (AtlasUtils.isLoggedIn(this.parentScreen.game.session)) {
            val textElement1: TextElement = this.statusLabel
            // When logged in, the label sits at title x + 265 instead of the + 180 set in
            // createRootGroup.
            textElement1.setX(this.title.getX() + 180.0f + 85.0f)
        }

        val screen: BaseInfluenceScreen = this.parentScreen
        // The list spans the full screen width from x 0, starts at the bottom offset, and is 230
        // shorter than the screen height.
        val containerY: Float = LayoutHelper.bottomOffset(this.parentScreen, 0.0f, true)
        val containerWidth: Float = LayoutHelper.screenWidth(this.parentScreen)
        val containerHeight: Float = LayoutHelper.heightOf(this.parentScreen) - 230.0f
        val scrollContainer: ScrollContainer<InfluenceGame> = ScrollContainer(screen, 0.0f, containerY, containerWidth, containerHeight, 0.0f)
        for (element: GetTournamentsListResponse.Section in params.tournamentSections) {
            // Sections with no tournaments are skipped entirely, including their heading and
            // spacers.
            if (!element.tournaments.isEmpty()) {
                // This spacer and the one after the title are fully transparent (alpha 0), adding
                // 40 and 50 of vertical space around the section title.
                val coloredActor0: ColoredActor =
                    ColoredActor(Color.BLACK, 0.0f, 0.0f, 0.0f, 0.0f)
                coloredActor0.setColor(ColorUtils.copy(Theme.colors().separator(), alpha = 0.0f))
                coloredActor0.setWidth(scrollContainer.getWidth())
                coloredActor0.setHeight(40.0f)
                scrollContainer.addActor(coloredActor0)
                val textElement2: TextElement = TextElement()
                textElement2.setText(LocalizedText.get(element.sectionTitle))
                textElement2.setFont(FontFactory.createScaled(TextStyle.DEFAULT))
                textElement2.setAlignment(Align.center)
                textElement2.setX(ActorUtils.centered(scrollContainer))
                textElement2.updateLayout()
                scrollContainer.addActor(textElement2)
                val coloredActor1: ColoredActor =
                    ColoredActor(Color.BLACK, 0.0f, 0.0f, 0.0f, 0.0f)
                coloredActor1.setColor(ColorUtils.copy(Theme.colors().separator(), alpha = 0.0f))
                coloredActor1.setWidth(scrollContainer.getWidth())
                coloredActor1.setHeight(50.0f)
                scrollContainer.addActor(coloredActor1)
                for (item: Tournament in element.tournaments) {
                    val tournamentCard0: TournamentCard = TournamentCard()
                    tournamentCard0.bindTournament(
                        item,
                        {
                            // Selecting a card opens the level screen with that tournament's id,
                            // which each lambda captures from its own loop item.
                            val influenceGame: InfluenceGame = this@TournamentLobbyScreen.game as InfluenceGame
                            influenceGame.router.navigate(Screen.LevelScreen, item.id)
                        },
                        {
                            val job: Job? = this@TournamentLobbyScreen.loadJob
                            // A reload starts only when no load job exists or the last one is no
                            // longer active, so repeated taps during a load start no parallel
                            // requests.
                            if (job == null || !job.isActive) {
                                this@TournamentLobbyScreen.loadTournaments()
                            }
                        }
                    )
                    scrollContainer.addActor(tournamentCard0)
                }
            }
        }
        // A trailing box sized to the absolute top inset adds that much extra space at the end of
        // the list.
        val insetSize: Float = Math.abs(SafeArea.topInset(this.stage))
        scrollContainer.addActor(SizedBox(insetSize))
        rootView.addActor(scrollContainer)
    }

    public fun showLoadingSpinner(rootView: TransitionGroup) {
        rootView.clear()
        this.loadingSpinner.setVisible(true)
        // The spinner animation is restarted with the screen config on every call.
        this.loadingSpinner.startAnimation(this.config)
        rootView.addActor(this.loadingSpinner)
    }
}
