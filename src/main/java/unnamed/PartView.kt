/*
 * A tappable overlay for one part of a collection card, driven by a three-state machine. In IDLE
 * it shows a lock with the part's star cost. A tap with enough stars moves to CONFIRM, which shows
 * the confirm text and a shrinking progress bar. A second tap before the bar empties moves to
 * LOADING, which shows a spinner and calls openCollection in a coroutine. A success updates
 * StarsKeeper and Colls, plays the open animation and notifies the Listener, while
 * NOT_ENOUGH_STARS or any exception returns to IDLE with a red flash. The companion flag opening
 * is shared by every PartView, so only one request runs at a time.
 */
package unnamed

import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor

import com.garvirel.influence.backend.response.stats.Card
import com.garvirel.influence.backend.response.stats.OpenCollectionResponse
import com.garvirel.influence.model.Colls
import com.garvirel.influence.model.StarsKeeper
import kotlinx.coroutines.launch

class PartView(
    private val partIndex: Int,
    collectionId: Int,
    cardIndex: Int,
    rootWidth: Float,
    rootHeight: Float,
    private val callback: Listener
) : ContainerWidget() {

    /**
     * Each method receives this view and partIndex, and exactly one of them is called from
     * onOpenResult, chosen by the response status.
     */
    interface Listener {
        fun onPartOpened(part: PartView, index: Int)
        fun onStandardCardOpened(part: PartView, index: Int)
        fun onGoldCardOpened(part: PartView, index: Int)
    }

    /**
     * IDLE goes to CONFIRM in startConfirm, and CONFIRM goes back to IDLE in cancelConfirm or on
     * to LOADING in onActionConfirmed. LOADING returns to IDLE only on NOT_ENOUGH_STARS or an
     * error. After a success the state stays LOADING, so later taps on this view do nothing.
     */
    private enum class PartState { IDLE, CONFIRM, LOADING }

    companion object {
        /**
         * Shared across all instances. It is set before the request and cleared after success or
         * failure. While it is set, a confirm tap on another view returns early and that view
         * stays in CONFIRM until its bar runs out.
         */
        private var opening = false
    }

    private var state = PartState.IDLE

    private val lockedGroup: TransitionGroup
    private val unlockedGroup: TransitionGroup
    private val confirmGroup: TransitionGroup
    /**
     * Declared lateinit because it is assigned inside the confirmGroup apply lambda, where the
     * compiler cannot prove a val is definitely assigned.
     */
    private lateinit var confirmProgress: ColoredActor
    private val redFlash: ColoredActor

    init {
        // The !! throws NullPointerException if the collection has no card at cardIndex.
        val card = Colls.get(collectionId).cards[cardIndex]!!
        val part = card.parts[partIndex]
        sizeTo(rootWidth, rootHeight)

        val background: Actor = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        background.sizeTo(self.width, self.height)
        background.setColor(Theme.backgroundColor())
        background.setAlpha(0.91f); addActor(background)

        lockedGroup = TransitionGroup().apply {
            sizeAs(self)
            addActor(RegionImage().apply {
                // Falls back to the alternatePath lookup; the !! throws if neither region exists
                // in the skin.
                setRegion((skin.regionOrNull("profile/collectionPartLock")
                    ?: skin.regionOrNull("profile/collectionPartLock".alternatePath()))!!)
                placeAt(
                    self.centerX(region.width),
                    self.centerY(region.height()) + 7f
                )
            })
            addActor(AlignedChild(FlexArrangement.WRAP).apply {
                addActor(RegionImage().apply {
                    setRegion((skin.regionOrNull("profile/bigStar")
                        ?: skin.regionOrNull("profile/bigStar".alternatePath()))!!)
                    setHeight(14f)
                    setY(-8f)
                })
                addActor(SizedBox(-3f))
                addActor(TextElement().apply {
                    setText(part.cost.toString())
                    setFont(TextStyle.font())
                    updateLayout()
                    updateLayout()
                })
                arrange()
                placeAt(
                    self.centerX(width) - 3.14f,
                    self.midY() - 26f
                )
                arrange()
            })
            // Only the locked group starts visible; the unlocked and confirm groups start at alpha
            // 0 and are tweened in by state changes.
            setAlpha(1f)
        }
        addActor(lockedGroup)

        unlockedGroup = TransitionGroup().apply {
            sizeAs(self)
            addActor(TripleRingSpinner(50f).also {
                it.startAnimation(screen.config)
                it.placeAt(self.midX(), self.midY())
            })
            setAlpha(0f)
        }
        addActor(unlockedGroup)

        confirmGroup = TransitionGroup().apply {
            sizeAs(self)
            addActor(TextElement().apply {
                setText(Resources.confirmText())
                setFont(TextStyle.font())
                setAlignment(1)
                placeAt(self.midX(), self.midY() + 5f)
                // The text is shown only when the view is at least 130 wide. The bars below move
                // to midY - 15 when the text is shown and to midY - 2 when it is not.
                setVisible(self.width >= 130f)
                updateLayout()
            })
            val subColor = AuthorColors
            val darkSubOverlay = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                setColor(subColor.trackColor())
                // The bar is inset 30 on each side: a view 200 wide gives a bar 140 wide at x 30.
                sizeTo(self.width - 60f, 3f)
                placeAt(30f, if (self.width >= 130f) { self.midY() - 15f } else { self.midY() - 2f })
                setAlpha(0.6f)
            }
            addActor(darkSubOverlay)
            confirmProgress = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                setColor(subColor.progressColor())
                sizeTo(self.width - 60f, 3f)
                placeAt(30f, if (self.width >= 130f) { self.midY() - 15f } else { self.midY() - 2f })
            }
            addActor(confirmProgress)
            setAlpha(0f)
        }
        addActor(confirmGroup)

        redFlash = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            // Starts as fully transparent red so it stays invisible until the flash timeline
            // raises it.
            setColor(Color.RED.copy(a = 0f))
            sizeAs(self)
            // Added after the other groups and given the click handler, so all taps are routed
            // through onPartClicked by the current state.
            onClick { onPartClicked(card, collectionId, cardIndex) }
        }
        addActor(redFlash)
    }

    private fun onPartClicked(card: Card, collectionId: Int, cardIndex: Int) {
        when (state) {
            // The cost comes from the card captured at init, while the server re-checks stars on
            // open.
            PartState.IDLE -> startConfirm(card.parts[partIndex].cost)
            PartState.CONFIRM -> onActionConfirmed(card, collectionId, cardIndex)
            PartState.LOADING -> { }
        }
    }

    /**
     * With too few stars it only flashes and stays IDLE. Otherwise it fades the lock out and the
     * confirm group in, then runs the bar toward 0 over 3 × DURATION_MULTIPLIER. When that tween
     * completes it calls cancelConfirm, so the second tap must land within that window.
     */
    private fun startConfirm(cost: Int) {
        if (StarsKeeper.stars < cost) {
            animateLocked()
            return
        }

        state = PartState.CONFIRM
        // Restores the full width, because the previous confirm left the bar shrunk to 0.
        confirmProgress.setWidth(self.width - 60f)

        animate(
            Tween.to(
                lockedGroup,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0f)),
            Tween.to(
                confirmGroup,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(1f)),
            Tween.to(
                confirmProgress,
                7,
                3f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0f)).setCallback(
                TweenCallback { type, _ ->
                    if (type == TweenCallback.COMPLETE) cancelConfirm()
                }
            ),
        )
    }

    private fun cancelConfirm() {
        // The guard makes the bar's completion callback a no-op once a tap has moved the state to
        // LOADING.
        if (state == PartState.CONFIRM) {
            state = PartState.IDLE
            animate(
                Tween.to(
                    lockedGroup,
                    5,
                    0.25f * DURATION_MULTIPLIER
                ).target(*floatArrayOf(1f)),
                Tween.to(
                    confirmGroup,
                    5,
                    0.25f * DURATION_MULTIPLIER
                ).target(*floatArrayOf(0f)),
            )
        }
    }

    /**
     * Builds a four-step sequence on redFlash, each step 0.25 × DURATION_MULTIPLIER long, going to
     * 0.45, then 0.02, then 0.3, then 0, which gives two red pulses.
     */
    private fun Animatable.createFlashTimeline(): Timeline {
        return Timeline.createSequence().pushAll(
            Tween.to(
                redFlash,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0.45f)),
            Tween.to(
                redFlash,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0.02f)),
            Tween.to(
                redFlash,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0.3f)),
            Tween.to(
                redFlash,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0f)),
            timeScale = DURATION_MULTIPLIER
        )
    }

    /**
     * Brings the lock back and hides the spinner while flashing red. It is used both for too few
     * stars and for failed or refused opens.
     */
    private fun animateLocked() {
        animate(
            Tween.to(
                lockedGroup,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(1f)),
            Tween.to(
                unlockedGroup,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0f)),
            createFlashTimeline()
        )
    }

    /**
     * In parallel, it tweens this whole view toward 0 over 0.3 × DURATION_MULTIPLIER and runs a
     * zero-length tween on a throwaway Actor. That tween's completion callback adds the particle
     * effect at the view's centre.
     */
    private fun playOpenAnimation(status: OpenCollectionResponse.Status) {
        animateReplacing(
            Timeline.createParallel().pushAll(
                Tween.to(
                    this,
                    5,
                    0.3f * DURATION_MULTIPLIER
                ).target(*floatArrayOf(0f)),
                Tween.to(
                    Actor(),
                    12,
                    0f * DURATION_MULTIPLIER
                ).target(0f).setCallback(TweenCallback { type, _ ->
                    if (type == TweenCallback.COMPLETE) {
                        addActor(ParticleActor(
                            "partOpened",
                            width / 2f,
                            height / 2f
                        ))
                    }
                }),
                timeScale = DURATION_MULTIPLIER
            )
        )
    }

    private fun onActionConfirmed(card: Card, collectionId: Int, cardIndex: Int) {
        // Reads and sets the shared flag before any suspension point, so a second confirmed view
        // on the same thread sees it set.
        if (opening) return
        opening = true
        state = PartState.LOADING
        animate(
            Tween.to(
                confirmGroup,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(0f)),
            Tween.to(
                unlockedGroup,
                5,
                0.25f * DURATION_MULTIPLIER
            ).target(*floatArrayOf(1f))
        )

        // The request runs in the screen's coroutine scope; the response is handled in the same
        // coroutine once openCollection returns.
        screen.scope.launch {
            try {
                val response = ApiServices.instance.statsApi.openCollection(
                    card.id,
                    partIndex
                )
                val params = response.params
                // A refusal leaves StarsKeeper and Colls untouched and returns this view to IDLE
                // with the locked animation.
                if (params.status == OpenCollectionResponse.Status.NOT_ENOUGH_STARS) { state = PartState.IDLE; animateLocked() }
                else {
                    // When maxStars is absent the current stars count is used for both: stars 12
                    // with maxStars null gives update(12, 12).
                    params.stars?.toInt()?.let { stars ->
                        StarsKeeper.update(stars, params.maxStars?.toInt() ?: stars)
                    }
                    // The stored card is replaced only when the response includes one.
                    params.card?.let { Colls.update(collectionId, cardIndex, it) }
                    onOpenResult(params.status)
                }
                opening = false
            } catch (e: Throwable) {
                opening = false
                state = PartState.IDLE
                animateLocked()
                this@PartView.logError("Failed opening part $partIndex of card ${card.id}")
            }
        }
    }

    private fun onOpenResult(status: OpenCollectionResponse.Status) {
        playOpenAnimation(status)
        // The open animation has already started for every status. Any status other than these
        // three gets no callback, and NOT_ENOUGH_STARS never reaches this point.
        when (status) {
            OpenCollectionResponse.Status.PART_OPENED -> callback.onPartOpened(this, partIndex)
            OpenCollectionResponse.Status.STANDARD_CARD_OPENED -> callback.onStandardCardOpened(
                this,
                partIndex
            )
            OpenCollectionResponse.Status.GOLD_CARD_OPENED -> callback.onGoldCardOpened(
                this,
                partIndex
            )
            else -> { }
        }
    }
}
