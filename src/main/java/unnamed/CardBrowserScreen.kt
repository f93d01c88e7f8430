/*
 * Shows a full-screen popup for browsing cards one at a time across collections, moving backwards
 * and forwards with arrows or horizontal flings. Everything is driven by an Idx pair (collection,
 * card). updateNavigation works out the neighbouring indexes, binds the arrows and rebuilds the
 * swipe listener. updateLabels fills the title, timer, author and badges from that card's data. A
 * move builds a new CardView off-screen and makes it cardFrame before anything else runs. It then
 * slides the old card out and the new one in, and removes the old card and refreshes the labels
 * only after the old card's slide completes.
 */
package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent as oy3
import com.badlogic.gdx.scenes.scene2d.Touchable

import com.garvirel.influence.backend.response.stats.Card
import com.garvirel.influence.backend.response.stats.CardType
import com.garvirel.influence.model.Colls
import java.util.Locale
import kotlin.math.abs
import com.badlogic.gdx.utils.Align

class CardBrowserScreen(coll: Int, card: Int) : PopupFrame(), ShowHideable {

   val titleLabel: TextElement

   var cardFrame: CardView

   val prevArrow: Actor
   val nextArrow: Actor

   val starsPanel: StarsPanel

   val authorGroup: Box
   lateinit var authorLabel: TextElement

   val timerLabel: TimerLabel

   val newBadge: Actor
   val inProgressBadge: Actor

   /**
    * Holds the last listener attached, so replaceSwipeListener can detach it before adding the
    * next one.
    */
   var swipeListener: CardSwipeListener? = null

   init {
      LayoutUtils.fillScreen(this, screen)
      val blackout = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
      blackout.setColor(Color.BLACK)
      // Alpha 0.9 keeps the content behind the popup faintly visible while dimming it almost
      // completely.
      LayoutUtils.setAlpha(blackout, 0.9f)
      LayoutUtils.setBounds(blackout, LayoutHelper.leftOf(screen, 0f), LayoutHelper.bottomOffset(screen, 0f, true), LayoutHelper.widthOf(screen), LayoutHelper.heightOf(screen))
      P0(blackout)
      this.blackout = blackout

      cardFrame = CardView(coll, card)
      LayoutUtils.setPosition(cardFrame, LayoutUtils.centerX(contentArea, cardFrame.Z()), LayoutUtils.centerY(contentArea, cardFrame.M()))
      // The lambda captures the constructor's coll and card, so tapping this first card always
      // refreshes the labels for the starting index.
      cardFrame.onTap = {
         updateLabels(Idx(coll, card))
      }
      P0(cardFrame)

      timerLabel = TimerLabel()
      timerLabel.J0(cardFrame.a0())
      timerLabel.K0(cardFrame.X() + 60f)
      timerLabel.H0(false)
      P0(timerLabel)

      titleLabel = TextElement()
      titleLabel.setText("")
      titleLabel.setFont(FontFactory.font(TextStyle))
      titleLabel.J0(cardFrame.a0())
      titleLabel.K0(cardFrame.X() + 18f)
      titleLabel.setAlignment(Align.bottomLeft)
      titleLabel.updateLayout()
      P0(titleLabel)

      val skin = skin

      val leftBlue = AtlasLookup.findRegion(skin, "profile/blueArrowLeft")
      val rightBlue = AtlasLookup.findRegion(skin, "profile/blueArrowRight")

      prevArrow = RegionImage()
      (prevArrow as RegionImage).setRegion((leftBlue ?: AtlasLookup.findRegion(skin, AtlasLookup.altRegionName("profile/blueArrowLeft")))!!)
      LayoutUtils.setPosition(prevArrow, 0f, LayoutUtils.centerY(contentArea, prevArrow.M()))
      P0(prevArrow)

      nextArrow = RegionImage()
      (nextArrow as RegionImage).setRegion((rightBlue ?: AtlasLookup.findRegion(skin, AtlasLookup.altRegionName("profile/blueArrowRight")))!!)
      LayoutUtils.setPosition(nextArrow, contentArea.Z() - nextArrow.Z(), LayoutUtils.centerY(contentArea, nextArrow.M()))
      P0(nextArrow)

      starsPanel = StarsPanel()
      starsPanel.J0(cardFrame.a0())
      starsPanel.K0(cardFrame.c0() - starsPanel.M() - 5f)
      starsPanel.H0(Colls.isMyProfile())
      P0(starsPanel)

      // authorLabel ignores touches, so clicks fall through to the group, where updateLabels binds
      // the author link handler.
      authorGroup = box {
         AtlasLookup.pad(this, 20f)
         val label = TextElement()
         label.setText("")
         label.setFont(FontFactory.font(TextStyle))
         label.setAlignment(Align.bottomLeft)
         label.setTouchable(Touchable.disabled)
         label.updateLayout()
         this.P0(label)
         // The lateinit field is assigned inside the box builder, which runs here, before
         // updateLabels reads it at the end of init.
         authorLabel = label
         this.pack()
      }

      newBadge = LabeledIconHint(Resources.newCardText())
      newBadge.K0(cardFrame.c0() - newBadge.M() - 120f)
      newBadge.H0(false)
      P0(newBadge)

      inProgressBadge = LabeledIconHint(Resources.inProgressText())
      inProgressBadge.K0(cardFrame.c0() - inProgressBadge.M() - 120f)
      inProgressBadge.H0(false)
      P0(inProgressBadge)

      val initialIndex = Idx(coll, card)
      a1(cardFrame)
      P0(cardFrame)
      // Navigation and labels come last in init because they read the arrows, badges, author group
      // and labels created above.
      updateNavigation(initialIndex)
      updateLabels(initialIndex)
   }

   /**
    * The new card starts at x = -720, left of the screen, while the old card slides to screen
    * width + 720, off the right. Both slides take 0.25 × Durations.multiplier. The sequence then
    * reaches a zero-length tween, whose callback removes the old card and refreshes the labels.
    */
   fun animatePrevCard(index: Idx) {
      val newCard = CardView(index.coll, index.card)
      newCard.J0(-720f)
      newCard.K0(LayoutUtils.centerY(contentArea, newCard.M()))
      newCard.onTap = { updateLabels(index) }
      P0(newCard)

      val oldCard = cardFrame
      // cardFrame is reassigned before updateNavigation, so later moves and updateLabels' author
      // placement use the incoming card; the outgoing one is kept only in oldCard for removal.
      cardFrame = newCard

      // Navigation is updated at once, so an arrow tap or fling during the animation uses the new
      // index's neighbours; the labels wait for the callback.
      updateNavigation(index)

      TweenUtils.play(
         this,
         TweenUtils.pushAll(
            Timeline.createSequence(),
            arrayOf<BaseTween<*>>(
               Tween.to(oldCard, 1, Durations.multiplier * 0.25f).target(*floatArrayOf(LayoutHelper.widthOf(screen) + 720f)),
               Tween.to(Actor(), 12, Durations.multiplier * 0f).target(0f).setCallback { type, source ->
                  // 8 is TweenCallback.COMPLETE: drop the old card once it has slid away
                  if (type == 8) {
                     a1(oldCard)
                     updateLabels(index)
                  }
               },
            ),
            Durations.multiplier,
         ),
         Tween.to(newCard, 1, Durations.multiplier * 0.25f).target(*floatArrayOf(LayoutUtils.centerX(contentArea, newCard.Z()))),
      )
   }

   /**
    * This mirrors animatePrevCard: the new card enters from screen width + 720 on the right, and
    * the old card leaves to x = -720.
    */
   fun animateNextCard(index: Idx) {
      val newCard = CardView(index.coll, index.card)
      newCard.J0(LayoutHelper.widthOf(screen) + 720f)
      newCard.K0(LayoutUtils.centerY(contentArea, newCard.M()))
      newCard.onTap = { updateLabels(index) }
      P0(newCard)

      val oldCard = cardFrame
      cardFrame = newCard

      updateNavigation(index)

      TweenUtils.play(
         this,
         TweenUtils.pushAll(
            Timeline.createSequence(),
            arrayOf<BaseTween<*>>(
               Tween.to(oldCard, 1, Durations.multiplier * 0.25f).target(*floatArrayOf(-720f)),
               Tween.to(Actor(), 12, Durations.multiplier * 0f).target(0f).setCallback { type, source ->
                  // 8 is TweenCallback.COMPLETE: drop the old card once it has slid away
                  if (type == 8) {
                     a1(oldCard)
                     updateLabels(index)
                  }
               },
            ),
            Durations.multiplier,
         ),
         Tween.to(newCard, 1, Durations.multiplier * 0.25f).target(*floatArrayOf(LayoutUtils.centerX(contentArea, newCard.Z()))),
      )
   }

   /**
    * Both arrow updaters also show or hide their arrow and bind its click, and the same pair then
    * builds the swipe listener, so arrows and flings always target the same neighbours.
    */
   fun updateNavigation(index: Idx) {
      val prev = updatePrevArrow(index)
      val next = updateNextArrow(index)

      replaceSwipeListener(prev, next)
   }

   fun updateLabels(index: Idx) {
      val coll = Colls.get(index.coll)
      // Uppercasing with Locale.ROOT keeps the title independent of the device locale.
      titleLabel.setText(LocalizedStrings.localize(coll.title).uppercase(Locale.ROOT))
      val card: Card? = coll.cards[index.card]
      // Both a missing card and a timeLeft of 0 become -1. For example, 0 gives -1 while 3600
      // stays 3600, so the badge check below fails in both cases.
      val timeLeft = (card?.timeLeft ?: 0L).let { if (it == 0L) -1L else it }
      timerLabel.setTimeLeft(timeLeft)

      val author = card?.authorName?.let { LocalizedStrings.localize(it) }

      // A null author, whether from a missing card or missing name, or an empty localized name
      // hides the whole author group.
      if (author.isNullOrEmpty()) {
         authorGroup.H0(false)
      } else {
         authorGroup.H0(true)

         authorLabel.setText(author)
         authorLabel.updateLayout()
         authorLabel.setColor(if (card?.authorLink == null) {
            ColorPalette2.textColor()
         } else {
            AuthorColors.linkColor()
         })

         authorGroup.pack()
         authorGroup.validate()

         // For example, a screen width of 720, a card width of 500, a group width of 200 and a
         // right padding of 20 give x = 360 + 250 - 200 + 20 = 430.
         authorGroup.J0(LayoutHelper.widthOf(screen) / 2f + cardFrame.Z() / 2f - authorGroup.Z() + authorGroup.rightPadding())
         authorGroup.K0(cardFrame.c0() - authorGroup.M())

         val link = card?.authorLink
         if (link != null) {
            LayoutUtils.onClick(authorGroup, false) { game.platform.openUrl(link) }
         } else {
            LayoutUtils.onClick(authorGroup, false) { }
         }
      }

      // Both badges are reset first, so at most one ends up shown. NEW wins over IN_PROGRESS, and
      // either needs a positive timeLeft.
      inProgressBadge.H0(false)

      newBadge.H0(false)

      if (card?.type == CardType.NEW && timeLeft > 0L) {
         newBadge.H0(true)
      } else if (card?.type == CardType.IN_PROGRESS && timeLeft > 0L) {
         inProgressBadge.H0(true)
      }
   }

   /**
    * The old listener is detached first, so a fling can't act on stale neighbours. With no
    * neighbours at all, no new listener is added.
    */
   fun replaceSwipeListener(prev: Idx?, next: Idx?) {
      swipeListener?.let {
         m0(it)
      }

      if (prev == null && next == null) return

      val listener = CardSwipeListener(prev, next)

      A(listener)

      swipeListener = listener
   }

   fun updatePrevArrow(index: Idx): Idx? {
      // The first card of a collection steps back to the last card of the previous collection, so
      // (2,0) gives (1, size-1) and (2,3) gives (2,2). Card 0 of collection 0 has no predecessor.
      val prev = if (index.card == 0) {
         if (index.coll != 0) {
            Idx(index.coll - 1, Colls.get(index.coll - 1).cards.size - 1)
         } else {
            null
         }
      } else {
         Idx(index.coll, index.card - 1)
      }

      if (prev != null) {
         prevArrow.H0(true)
         LayoutUtils.onClick(prevArrow, false) { animatePrevCard(prev) }
      } else {
         prevArrow.H0(false)
      }

      return prev
   }

   fun updateNextArrow(index: Idx): Idx? {
      // The last card of a collection steps to card 0 of the next collection, except in the last
      // collection, which returns null.
      val next = if (index.card == Colls.get(index.coll).cards.size - 1) {
         if (index.coll != Colls.all().size - 1) {
            Idx(index.coll + 1, 0)
         } else {
            null
         }
      } else {
         Idx(index.coll, index.card + 1)
      }

      if (next != null) {
         nextArrow.H0(true)
         LayoutUtils.onClick(nextArrow, false) { animateNextCard(next) }
      } else {
         nextArrow.H0(false)
      }

      return next
   }

   inner class CardSwipeListener(val prev: Idx?, val next: Idx?): TapGestureConfig() {
      override fun fling(event: oy3, velocityX: Float, velocityY: Float, pointer: Int) {
         // Only flings that are mostly horizontal count. A positive velocityX, a rightward swipe,
         // goes to the previous card, and a negative one goes to the next.
         if (abs(velocityX) > abs(velocityY)) {
            if (velocityX > 0f) {
               if (prev != null) animatePrevCard(prev)
            } else {
               if (next != null) animateNextCard(next)
            }
         }
      }
   }

   /**
    * Holds a collection index and a card index within that collection; as a data class, it
    * compares by value.
    */
   data class Idx(val coll: Int, val card: Int)

   companion object {

   }

   /**
    * Runs in parallel on the popup and on the current card's image, each targeting 0, over
    * Durations.fade × Durations.multiplier.
    */
   override fun hideTween(): BaseTween<*>? {
      return TweenUtils.pushAll(
         Timeline.createParallel(),
         arrayOf<BaseTween<*>>(
            Tween.to(this, 5, Durations.fade * Durations.multiplier).target(*floatArrayOf(0f)),
            Tween.to(cardFrame.image, 5, Durations.fade * Durations.multiplier).target(*floatArrayOf(0f)),
         ),
         Durations.multiplier,
      )
   }

   override fun showTween(): BaseTween<*>? {
      // Alpha is forced to 0 first, so the tween to 1 always starts from fully transparent.
      LayoutUtils.setAlpha(this, 0f)
      return Tween.to(this, 5, Durations.fade * Durations.multiplier).target(*floatArrayOf(1f))
   }


}
