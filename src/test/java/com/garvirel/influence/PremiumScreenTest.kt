/*
 * Runs the premium landing screen in AndroidGameRun with the BillingClient catalog first empty,
 * then filled with a monthly and a yearly plan. It checks the texts the screen shows in each case.
 * It then taps the yearly card and waits for the billing flow to log its result, after which no
 * purchase token is kept and premium stays off.
 */
package com.garvirel.influence

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.PremiumLandingScreen
import unnamed.PremiumStatus
import unnamed.RegionImage
import unnamed.TextElement
import com.garvirel.influence.net.click
import com.garvirel.influence.net.tree

/**
 * The premium screen on the phone: its offers come from Play Billing (the stand-in, whose catalog
 * the test fills), and a purchase ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumScreenTest {
    /**
     * One pricing phase in USD; micros are millionths of the currency unit, so 4_990_000 is $4.99.
     */
    private fun plan(id: String, micros: Long) =
        SubscriptionOfferDetails(id, "token-$id", PricingPhases(listOf(PricingPhase("USD", micros))))

    @Test
    fun theStoresOffersAreListedAndBuyingOneEndsUnpaid() = AndroidGameRun.run {
        fun open() = on { PremiumLandingScreen(game).also { game.screen = it } }
        fun PremiumLandingScreen.texts() = on { stage.root.tree().filterIsInstance<TextElement>().map { it.text }.toList() }

        // an empty store: the screen says there is nothing to offer
        val empty = open()
        // The screen fills in after the offers are fetched, so the test waits for any text before
        // reading.
        waitFor("the screen without offers") { empty.stage.root.tree().any { it is TextElement } }
        assertTrue(empty.texts().contains("The offers can't be shown now."))

        // The catalog is shared BillingClient state, so adding here changes what the next screen
        // is offered.
        BillingClient.catalog += ProductDetails("influence_premium", listOf(
            plan("influence-premium-monthly", 4_990_000),
            plan("influence-premium-yearly", 39_990_000),
        ))
        val premium = open()
        waitFor("the offers") { premium.stage.root.tree().filterIsInstance<TextElement>().count() > 2 }
        val shown = premium.texts()
        // Monthly $4.99 also shows its yearly cost, 4.99 × 12 = $59.88; yearly $39.99 also shows
        // 39.99 / 12 = 3.3325, written $3.33, per month.
        for (text in listOf("$4.99", "$59.88 per year", "$3.33", "$39.99 per year", "per month")) {
            assertTrue(text, shown.contains(text))
        }

        // The plan cards are the images carrying a click listener; the last is the yearly plan, as
        // the log check below confirms.
        val cards = on { premium.stage.root.tree().filterIsInstance<RegionImage>().filter { image -> image.listeners.any { it is ClickListener } }.toList() }
        assertEquals(2, cards.size)
        on { cards.last().click() }
        waitFor("the purchase's end") { ShadowLog.getLogsForTag("BillingClient").any { it.msg.startsWith("launching billing flow result") } }
        assertTrue(ShadowLog.getLogsForTag("BillingClient").any { it.msg == "launching billing flow for influence-premium-yearly" })
        // The flow ends unpaid, so no token is stored and premium stays off.
        assertNull(PremiumStatus.purchaseToken)
        assertFalse(PremiumStatus.isPremium())
    }
}
