package com.garvirel.influence

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.headless.HeadlessFiles
import com.garvirel.influence.model.Chronicle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.PremiumStatus

/**
 * Premium through the store: the offers come from Play Billing (its stand-in, whose catalog the
 * tests fill), and nothing can be bought.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
    private val billing get() = activity.game.services.billing

    private fun plan(id: String, currency: String, micros: Long) =
        SubscriptionOfferDetails(id, "token-$id", PricingPhases(listOf(PricingPhase(currency, micros))))

    private fun storeSells(currency: String, monthly: Long, yearly: Long) {
        BillingClient.catalog.clear()
        BillingClient.catalog += ProductDetails("influence_premium", listOf(
            plan("influence-premium-monthly", currency, monthly),
            plan("influence-premium-yearly", currency, yearly),
        ))
    }

    @Before
    fun gameIsRunning() {
        ShadowLooper.idleMainLooper()
        RenderThread(activity.game)
        Gdx.files = HeadlessFiles()
        Chronicle.load()
    }

    @Test
    fun theStoresOffersAreListedAndBuyingOneEndsUnpaid() {
        storeSells("USD", 4_990_000, 39_990_000)
        runBlocking { billing.refreshOffers() }
        val offers = billing.getOfferInfo()!!
        assertEquals(listOf("influence-premium-monthly", "$4.99", "$59.88"), offers.monthly.let { listOf(it.basePlanId, it.price, it.period) })
        assertEquals(listOf("influence-premium-yearly", "$3.33", "$39.99"), offers.annual.let { listOf(it.basePlanId, it.price, it.period) })

        runBlocking { billing.purchaseOffer(offers.annual) }
        assertNull(PremiumStatus.purchaseToken)
        assertFalse(PremiumStatus.isPremium())
    }

    @Test
    fun pricesTakeTheirCurrencysSignAndTwoDecimals() {
        storeSells("PLN", 19_000_000, 190_500_000)
        runBlocking { billing.refreshOffers() }
        val offers = billing.getOfferInfo()!!
        assertEquals(listOf("19.00 zł", "15.87 zł", "190.50 zł"), listOf(offers.monthly.price, offers.annual.price, offers.annual.period))
    }

    @Test
    fun withoutBothPlansThereIsNoOffer() {
        BillingClient.catalog.clear()
        BillingClient.catalog += ProductDetails("influence_premium", listOf(plan("influence-premium-monthly", "USD", 4_990_000)))
        runBlocking { billing.refreshOffers() }
        assertNull(billing.getOfferInfo())
    }
}
