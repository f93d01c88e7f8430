/*
 * Shows one collection card as a stack of actors: the card image, a border, a transparent border
 * overlay and, for cards still being opened, one PartView per closed part plus a grid of separator
 * lines. The card data is read from Colls by collIndex and cardIndex during construction. The
 * image loads through GameHolder, which shows a loading region until showLoadedImage fades the
 * real one in. PartView reports back through the Listener callbacks; each one calls onTap, and a
 * standard or gold completion also runs playEntranceAnimation, which zooms the grid, image and
 * borders, crossfades to the opened border and zooms back.
 */
package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import aurelienribon.tweenengine.equations.Quad
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Scaling
import com.garvirel.influence.backend.response.stats.Card
import com.garvirel.influence.backend.response.stats.CardType
import com.garvirel.influence.model.Colls

/**
 * width and height set this actor's size and, divided by the card's column and row counts, the
 * size of each part cell.
 */
class CardView(val collIndex: Int, val cardIndex: Int, width: Float = 480f, height: Float = 640f) : InfluenceScreenBase(), PartView.Listener {
    val image: RegionImage
    private val border: RegionImage
    private val borderOverlay: RegionImage
    /**
     * Assigned only by addParts, so it exists only for NEW and IN_PROGRESS cards;
     * playEntranceAnimation reads it, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var grid: TransitionGroup
    /**
     * Called on every part event from PartView, before any animation starts; the default does
     * nothing.
     */
    var onTap: () -> Unit = { }

    init {
        val owner = this
        // The !! throws a NullPointerException if the collection has no card at cardIndex, so the
        // indices must point at an existing card.
        val card = Colls[owner.collIndex].cards[owner.cardIndex]!!
        ActorUtils.setSize(owner, width, height)

        image = RegionImage().apply {
            // The loading region is shown right away; the two lambdas run later, either when the
            // real image arrives or when loading fails.
            region = GameHolder.loadImage(this, owner.game, card.image,
                    AtlasUtils.findRegion<TextureRegion>(owner.skin, "profile/bigCardLoading"),
                    { showLoadedImage(it) }, { logLoadFailure(it) })

            ActorUtils.centerIn(this, owner.self)
            owner.addActor(this)
        }

        border = RegionImage().apply {
            ActorUtils.attachTo(this, owner.self)
            applyRegion(owner.getCardBorder(card.type), Scaling.none, true)
            owner.addActor(this)
        }

        // Starts fully transparent with the same region as border; playEntranceAnimation swaps in
        // the opened border and fades it in while border fades out, which gives the crossfade.
        borderOverlay = RegionImage().apply {
            ActorUtils.attachTo(this, owner.self)
            applyRegion(owner.getCardBorder(card.type), Scaling.none, true)
            ActorUtils.setAlpha(this, 0f)
            owner.addActor(this)
        }

        // Only cards that are not fully opened get the closed parts and the grid
        if (setOf(CardType.NEW, CardType.IN_PROGRESS).contains(card.type)) {
            addParts(card, width, height)
        }
    }

    private fun addParts(card: Card, width: Float, height: Float) {
        // For example, 480 wide with a card 4 columns wide gives 120 per cell.
        val cardWidth = width / card.width
        val cardHeight = height / card.height

        for (row in 0 until card.height) {
            for (col in 0 until card.width) {
                // Parts are stored row by row, so in a 4-wide card row 1, column 2 is part 6.
                val partIndex = row * card.width + col
                // Opened parts get no PartView, which leaves the card image visible in that cell.
                if (card.parts[partIndex].opened) continue

                addActor(PartView(partIndex, collIndex, cardIndex, cardWidth, cardHeight, this).apply {
                    x = col * cardWidth
                    // Row 0 is placed at the top even though y grows upward: with height 640 and
                    // 160-high cells, row 0 gets y 480 and row 3 gets y 0.
                    y = height - (row + 1) * cardHeight
                })
            }
        }

        // Added after the parts, so the lines are drawn above them.
        grid = TransitionGroup().apply {
            drawGridLines(this, card, cardWidth, cardHeight)
            this@CardView.addActor(this)
        }
    }

    override fun onPartOpened(partView: PartView, index: Int) {
        onTap()
    }

    override fun onStandardCardOpened(partView: PartView, index: Int) {
        onTap()
        playEntranceAnimation(getCardBorder(CardType.STANDARD))
    }

    override fun onGoldCardOpened(partView: PartView, index: Int) {
        onTap()
        playEntranceAnimation(getCardBorder(CardType.GOLD))
    }

    /**
     * STANDARD maps to the blue border and GOLD to the gold one; every other type, including null,
     * NEW and IN_PROGRESS, gets the gray border.
     */
    private fun getCardBorder(type: CardType?): TextureRegion {
        val atlas = this.skin
        return when (type) {
            CardType.STANDARD -> AtlasUtils.findRegion<TextureRegion>(atlas, "profile/blueCardBorder")
            CardType.GOLD -> AtlasUtils.findRegion<TextureRegion>(
                    atlas,
                    "profile/goldCardBorder"
            )
            else -> AtlasUtils.findRegion<TextureRegion>(atlas, "profile/grayCardBorder")
        }
    }

    private fun drawGridLines(group: TransitionGroup, card: Card, cardWidth: Float, cardHeight: Float) {
        // Draw vertical lines between columns and horizontal lines between rows
        for (row in 0 until card.height) {
            for (col in 0 until card.width) {
                // Only inner boundaries get lines: a 4 by 4 card produces 3 vertical segments per
                // row and 3 horizontal segments per column, 24 in total, each one cell long.
                if (col + 1 < card.width) {
                    ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                        // Subtracting 1 and using a thickness of 2 centers the line on the cell
                        // boundary, so it covers one pixel on each side.
                        ActorUtils.setPosition(this, (col + 1) * cardWidth - 1, row * cardHeight)
                        // This replaces the Color.BLACK given to the constructor, so the line
                        // takes the theme color at 40 percent alpha.
                        color = Theme.color()
                        ActorUtils.setSize(this, 2f, cardHeight)
                        ActorUtils.setAlpha(this, 0.4f)
                        group.addActor(this)
                    }
                }

                if (row + 1 < card.height) {
                    ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                        ActorUtils.setPosition(this, col * cardWidth, (row + 1) * cardHeight - 1)
                        color = Theme.color()
                        ActorUtils.setSize(this, cardWidth, 2f)
                        ActorUtils.setAlpha(this, 0.4f)
                        group.addActor(this)
                    }
                }
            }
        }

    }

    /**
     * Runs as the success callback of GameHolder.loadImage with the downloaded region.
     */
    private fun showLoadedImage(image: TextureRegion) {
        // The image is re-centered before the new region is applied with stretch scaling, so the
        // loaded picture fills the same frame as the loading placeholder.
        ActorUtils.centerIn(this.image, this.self)
        this.image.applyRegion(image, Scaling.stretch, true)

        // The first step is a zero-length tween on a throwaway Actor, used only for its COMPLETE
        // callback, which hides the image when the sequence starts; the second step then tweens
        // the image toward 1 over half of Durations.base.
        TweenUtils.startSequence(this, arrayOf<BaseTween<*>>(
            Tween.to(Actor(), 12, 0f * Durations.base)
                .target(0f)
                .setCallback { type, _ ->
                    if (type == TweenCallback.COMPLETE) {
                        ActorUtils.setAlpha(this.image, 0f)
                    }
                },
            Tween.to(this.image, 5, 0.5f * Durations.base)
                .target(*floatArrayOf(1.0f))))
    }

    private fun logLoadFailure(exception: Throwable) {
        // The message includes the card's string form, looked up again from Colls, together with
        // the thrown exception.
        AtlasUtils.logError(this, "Failed loading card image ${Colls[this.collIndex].cards[this.cardIndex]}", throwable = exception)
    }

    // Zooms the card in, swaps the border to the opened one and zooms back out
    private fun playEntranceAnimation(animatedBorder: TextureRegion) {
        // Each element grows by a factor of 1.25, and its position moves by half of the added
        // size: 0.25 / 2 = 0.125 of its width and height.
        val scale = 1.25f
        val shift = (scale - 1) / 2f
        val imageOriginalX = image.x
        val imageOriginalY = image.y
        // For a 480 by 640 image at (0, 0) this gives a target of (-60, -80), so the enlarged
        // image extends equally past both sides of its original frame.
        val imageTargetX = image.x - image.width * shift
        val imageTargetY = image.y - image.height * shift

        val borderOriginalX = border.x
        val borderOriginalY = border.y
        val borderTargetX = border.x - border.width * shift
        val borderTargetY = border.y - border.height * shift

        // The overlay gets the opened border before anything moves, so it can be faded in while it
        // grows together with the old border.
        borderOverlay.applyRegion(animatedBorder, Scaling.none, true)

        val zoomDuration = 0.75f
        // Half the zoom time, so a shift up plus a shift back, or a shake and its yoyo return,
        // each last exactly as long as the zoom, 0.75 of Durations.base.
        val shiftDuration = zoomDuration / 2

        // The grid tweens run in parallel with one sequence of four steps: zoom in with the old
        // border fading out and the overlay fading in, a zero-length callback, a 1.5
        // Durations.base pause on a throwaway Actor, then zoom back out with a shake of opposite
        // sign. The grid shifts toward the image's target position, and no step returns it to its
        // old size or position.
        TweenUtils.startParallel(this, arrayOf<BaseTween<*>>(
            Tween.to(grid, 4, shiftDuration * Durations.base) // Grid shake
                .target(*floatArrayOf(-5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
            Tween.to(grid, 5, zoomDuration * Durations.base) // Grid fade out
                .target(*floatArrayOf(0f)).ease(Quad.INOUT),
            Tween.to(grid, 11, zoomDuration * Durations.base) // Grid scale up
                .target(*floatArrayOf(scale, scale)).ease(Quad.INOUT),
            TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                Tween.to(grid, 3, shiftDuration * Durations.base) // Grid shift up
                    .target(*floatArrayOf(imageTargetX, imageTargetY + 100f)).ease(Quad.INOUT),
                Tween.to(grid, 3, shiftDuration * Durations.base) // Grid shift back
                    .target(*floatArrayOf(imageTargetX, imageTargetY)).ease(Quad.INOUT)), Durations.base),
            TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                TweenUtils.pushAll(Timeline.createParallel(), arrayOf<BaseTween<*>>(
                    Tween.to(image, 4, shiftDuration * Durations.base) // Shake card
                        .target(*floatArrayOf(-5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
                    Tween.to(image, 11, zoomDuration * Durations.base) // Card scale up
                        .target(*floatArrayOf(scale, scale)).ease(Quad.INOUT),
                    TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                        Tween.to(image, 3, shiftDuration * Durations.base) // Card image shift up
                            .target(*floatArrayOf(imageTargetX, imageTargetY + 100f)).ease(Quad.INOUT),
                        Tween.to(image, 3, shiftDuration * Durations.base) // Card image shift back
                            .target(*floatArrayOf(imageTargetX, imageTargetY)).ease(Quad.INOUT)), Durations.base),
                    Tween.to(border, 4, shiftDuration * Durations.base) // Shake border
                        .target(*floatArrayOf(-5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
                    Tween.to(border, 11, zoomDuration * Durations.base) // Border scale up
                        .target(*floatArrayOf(scale, scale)).ease(Quad.INOUT),
                    TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                        Tween.to(border, 3, shiftDuration * Durations.base) // Border image shift up
                            .target(*floatArrayOf(borderTargetX, borderTargetY + 100f)).ease(Quad.INOUT),
                        Tween.to(border, 3, shiftDuration * Durations.base) // Border image shift back
                            .target(*floatArrayOf(borderTargetX, borderTargetY)).ease(Quad.INOUT)), Durations.base),
                    Tween.to(border, 5, zoomDuration * Durations.base) // Border fade out
                        .target(*floatArrayOf(0f)).ease(Quad.INOUT),
                    Tween.to(borderOverlay, 4, shiftDuration * Durations.base) // Shake border overlay
                        .target(*floatArrayOf(-5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
                    Tween.to(borderOverlay, 11, zoomDuration * Durations.base) // Border overlay scale up
                        .target(*floatArrayOf(scale, scale)).ease(Quad.INOUT),
                    TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                        Tween.to(borderOverlay, 3, shiftDuration * Durations.base) // Border overlay shift up
                            .target(*floatArrayOf(borderTargetX, borderTargetY + 100f)).ease(Quad.INOUT),
                        Tween.to(borderOverlay, 3, shiftDuration * Durations.base) // Border overlay shift back
                            .target(*floatArrayOf(borderTargetX, borderTargetY)).ease(Quad.INOUT)), Durations.base),
                    Tween.to(borderOverlay, 5, zoomDuration * Durations.base) // Border overlay fade in
                        .target(*floatArrayOf(1f)).ease(Quad.INOUT)), Durations.base),

                Tween.to(Actor(), 12, 0f * Durations.base)
                    .target(0f)
                    .setCallback { type, _ ->
                        if (type == TweenCallback.COMPLETE) {
                            // At this point the border has been faded out and the overlay is fully
                            // visible, so swapping the border's region is not seen. The overlay
                            // stays the visible frame during the zoom-out, because no later tween
                            // fades the border back in.
                            border.applyRegion(animatedBorder, Scaling.none, true)
                        }
                    },

                Tween.to(Actor(), 12, 1.5f * Durations.base)
                    .target(0f),

                TweenUtils.pushAll(Timeline.createParallel(), arrayOf<BaseTween<*>>(
                    Tween.to(image, 4, shiftDuration * Durations.base) // Shake card
                        .target(*floatArrayOf(5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
                    Tween.to(image, 11, zoomDuration * Durations.base) // Back to original size
                        .target(*floatArrayOf(1f, 1f)).ease(Quad.INOUT),
                    TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                        Tween.to(image, 3, shiftDuration * Durations.base) // Card image shift down
                            .target(*floatArrayOf(imageOriginalX, imageOriginalY - 100f)).ease(Quad.INOUT),
                        Tween.to(image, 3, shiftDuration * Durations.base) // Card image shift back
                            .target(*floatArrayOf(imageOriginalX, imageOriginalY)).ease(Quad.INOUT)), Durations.base),
                    Tween.to(border, 4, shiftDuration * Durations.base) // Shake border
                        .target(*floatArrayOf(5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
                    Tween.to(border, 11, zoomDuration * Durations.base) // Back to original size
                        .target(*floatArrayOf(1f, 1f)).ease(Quad.INOUT),
                    TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                        Tween.to(border, 3, shiftDuration * Durations.base) // Border image shift down
                            .target(*floatArrayOf(borderOriginalX, borderOriginalY - 100f)).ease(Quad.INOUT),
                        Tween.to(border, 3, shiftDuration * Durations.base) // Border image shift back
                            .target(*floatArrayOf(borderOriginalX, borderOriginalY)).ease(Quad.INOUT)), Durations.base),
                    Tween.to(borderOverlay, 4, shiftDuration * Durations.base) // Shake border overlay
                        .target(*floatArrayOf(5f)).repeatYoyo(1, 0f).ease(Quad.INOUT),
                    Tween.to(borderOverlay, 11, zoomDuration * Durations.base) // Back to original size
                        .target(*floatArrayOf(1f, 1f)).ease(Quad.INOUT),
                    TweenUtils.pushAll(Timeline.createSequence(), arrayOf<BaseTween<*>>(
                        Tween.to(borderOverlay, 3, shiftDuration * Durations.base) // Border overlay shift down
                            .target(*floatArrayOf(borderOriginalX, borderOriginalY - 100f)).ease(Quad.INOUT),
                        Tween.to(borderOverlay, 3, shiftDuration * Durations.base) // Border overlay shift back
                            .target(*floatArrayOf(borderOriginalX, borderOriginalY)).ease(Quad.INOUT)), Durations.base)),
                    Durations.base)), Durations.base)))
    }
}
