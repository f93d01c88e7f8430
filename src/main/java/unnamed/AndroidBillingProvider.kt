/*
 * Wraps a Google Play Billing client so the game can read its premium subscription state, show
 * monthly and yearly offers, and start a purchase. The client is built and connected in init.
 * refreshOffers must run before getOfferInfo or purchaseOffer can return anything, because both
 * read the productDetails cache that only refreshOffers fills. Purchase lists from refreshOffers
 * and from store callbacks both pass through updatePurchases, which replaces the cached list and
 * hands the premium token to PremiumStatus. Store callbacks also post a game reload to the libGDX
 * thread, and refreshOffers tells the OffersScreen when it is the current screen.
 */
package unnamed

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.badlogic.gdx.Gdx
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidBillingProvider(val activity: MainActivity) : OffersSource {
    /**
     * Cleared and refilled by refreshOffers, so after a failed query it stays empty.
     */
    private val productDetails : MutableList<ProductDetails> = mutableListOf()
    /**
     * Never appended to: updatePurchases replaces the whole contents each time.
     */
    private val purchases : MutableList<Purchase> = mutableListOf()
    /**
     * Declared before the init block so it is already initialized when init passes it to the
     * builder; moving it below init would hand the builder null.
     */
    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }
    /**
     * Assigned once in init rather than at the declaration, so it needs neither lateinit nor a
     * nullable type.
     */
    private var billingClient: BillingClient

    init {
        val billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesListener)
            .enablePendingPurchases()
            .build()
        this.billingClient = billingClient
        // Connection is asynchronous and its result is only logged by ConnectionListener, so
        // queries may run before setup has finished.
        billingClient.startConnection(ConnectionListener())
    }

    companion object {
        /**
         * The cast assumes the running libGDX listener is an InfluenceGame; otherwise it throws
         * ClassCastException.
         */
        fun reloadGame() {
            val app = Gdx.app.applicationListener as InfluenceGame
            app.reload();
        }
    }

    /**
     * A null list leaves the cache untouched and skips the reload, while a non-null list, even an
     * empty one, replaces the cache; the response code is only logged.
     */
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d("BillingClient", "PurchasesUpdatedListener - $billingResult")
        purchases?.forEach { purchase ->
            Log.d("BillingClient", "--- purchase: $purchase")
        }
        if (purchases != null) {
            updatePurchases(purchases);
            // Posted with postRunnable so reloadGame runs on the libGDX render thread instead of
            // inside the billing callback.
            Gdx.app.postRunnable(::reloadGame)
        }
    }

    override suspend fun refreshOffers() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        // Suspends until the store answers; only subscription purchases are returned.
        val purchasesResult = billingClient.queryPurchasesAsync(params)
        Log.d("BillingClient", "query purchasesResult $purchasesResult")
        purchasesResult.purchasesList.forEach { purchase ->
            Log.d("BillingClient", "--- purchase: $purchase")
        }
        // Purchases are updated before product details are fetched, so PremiumStatus already has
        // the token when the screen is notified.
        updatePurchases(purchasesResult.purchasesList)

        // Only the single premium subscription product is requested.
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("influence_premium")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)

        // The product query runs on the IO dispatcher; the caller resumes on its own context
        // afterward.
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(queryProductDetailsParams.build())
        }

        Log.d("BillingClient", "productDetailsResult ${productDetailsResult.billingResult}")
        productDetails.clear();
        productDetailsResult.productDetailsList?.forEach { productDetails ->
            Log.d("BillingClient", "--- $productDetails")
            this.productDetails.add(productDetails);
        }

        val app = Gdx.app.applicationListener as InfluenceGame;
        // Only an OffersScreen is told; on any other screen the refreshed cache is read the next
        // time an offer is requested.
        app.screen?.also { currentState ->
            if (currentState is OffersScreen) {
                currentState.onOffersUpdated()
            }
        }
    }

    /**
     * Returns null when the product details are not loaded or when either base plan has no pricing
     * phase. Each plan uses its first pricing phase. Monthly shows its price and that price times
     * 12; yearly shows the price divided by 12 and the full price. For example, yearly 23_990_000
     * micros / 12 = 1_999_166, which formats as "1.99" because formatPrice truncates rather than
     * rounds.
     */
    override fun getOfferInfo(): SubscriptionOffers? {
        val purchase = getPremiumDetails() ?: return null;
        val monthlyOfferPhase =
            purchase.subscriptionOfferDetails?.find { it.basePlanId == "influence-premium-monthly" }?.pricingPhases?.pricingPhaseList?.firstOrNull() ?: return null;
        val yearlyOfferPhase =
            purchase.subscriptionOfferDetails?.find { it.basePlanId == "influence-premium-yearly" }?.pricingPhases?.pricingPhaseList?.firstOrNull() ?: return null;
        val monthlyOffer = SubscriptionOffer(
            "influence-premium-monthly",
            formatPrice(
                monthlyOfferPhase.priceCurrencyCode,
                monthlyOfferPhase.priceAmountMicros
            ),
            formatPrice(
                monthlyOfferPhase.priceCurrencyCode,
                monthlyOfferPhase.priceAmountMicros * 12
            )
        );
        val yearlyOffer = SubscriptionOffer(
            "influence-premium-yearly",
            formatPrice(
                yearlyOfferPhase.priceCurrencyCode,
                yearlyOfferPhase.priceAmountMicros / 12
            ),
            formatPrice(
                yearlyOfferPhase.priceCurrencyCode,
                yearlyOfferPhase.priceAmountMicros
            )
        );
        return SubscriptionOffers(monthlyOffer, yearlyOffer);
    }

    /**
     * Returns without a purchase when the details are not loaded or the base plan has no offer
     * token. The purchase outcome is not returned here; it arrives later through purchasesListener
     * and onPurchasesUpdated.
     */
    override suspend fun purchaseOffer(subOffer: SubscriptionOffer) {
        Log.d("BillingClient", "Starting premium purchase of ${subOffer.basePlanId}")
        val premium = getPremiumDetails() ?: return;
        val offerToken = premium.subscriptionOfferDetails?.find { it.basePlanId == subOffer.basePlanId }?.offerToken ?: return;

        val billingParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(premium)
                .setOfferToken(offerToken)
                .build()
            )
        ).build()

        Log.d("BillingClient", "launching billing flow for ${subOffer.basePlanId}")
        val result = billingClient.launchBillingFlow(
            activity,
            billingParams
        )
        Log.d("BillingClient", "launching billing flow result $result")
    }

    /**
     * Pending or otherwise unfinished purchases are excluded, so only a PURCHASED premium purchase
     * yields a token.
     */
    private fun getPremiumPurchase(): Purchase? {
        return purchases.find {
            it.products.contains("influence_premium") &&
                it.purchaseState == Purchase.PurchaseState.PURCHASED
        };
    }

    /**
     * Divides micros by one million, splits Double.toString at the dot, and keeps the integer part
     * plus the first two fraction digits, padded. For example, 4_990_000 gives "4.99" and
     * 5_000_000 gives "5.0", then "5.00". Known codes get a symbol before or after the number; any
     * other code is appended after a space.
     */
    private fun formatPrice(currency: String, microPrice: Long): String {
        val price = microPrice.toDouble() / 1_000_000.0;
        val priceStringParts = price.toString().split(".");
        val priceString = priceStringParts[0].toInt().toString() + "." + priceStringParts[1].take(2).padEnd(2, '0');
        when(currency) {
            "AUD","CAD","NZD","SGD", "USD"-> {
                return "$" + priceString;
            }
            "EUR" -> {
                return "€" + priceString;
            }
            "GBP" -> {
                return "£" + priceString;
            }
            "PLN" -> {
                return priceString + " zł";
            }
            "CNY","JPY" -> {
                return "¥" + priceString;
            }
            "UAH" -> {
                return "₴" + priceString;
            }
            "CZK" -> {
                return priceString + " Kč";
            }
            else -> {
                return priceString + " " + currency;
            }
        }
    }

    private fun getPremiumDetails(): ProductDetails? {
        return productDetails.find { it.productId == "influence_premium" };
    }

    /**
     * When there is no PURCHASED premium purchase, PremiumStatus receives null.
     */
    private fun updatePurchases(purchases: List<Purchase>) {
        this.purchases.clear();
        this.purchases.addAll(purchases);
        val premiumPurchase = getPremiumPurchase();
        PremiumStatus.updatePurchaseToken(premiumPurchase?.purchaseToken);
    }

    class ConnectionListener : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Log.d("BillingClient","onBillingServiceDisconnected")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Log.d("BillingClient","onBillingSetupFinished - $billingResult")
            // A response code of 0 is BillingResponseCode.OK; other codes are only logged by the
            // line above.
            if (billingResult.responseCode == 0) {
                Log.d("BillingClient","onBillingSetupFinished - OK")
            }
        }

    }
}
