package unnamed

/**
 * One plan of the premium subscription: the store's base plan id, the price it shows first (per
 * month) and the price for a whole year.
 */
class SubscriptionOffer(val basePlanId: String, val price: String, val period: String)

/**
 * The premium subscription's two plans as the store offers them.
 */
class SubscriptionOffers(val monthly: SubscriptionOffer, val annual: SubscriptionOffer)

typealias SubOffer = SubscriptionOffer
typealias PurchaseOffer = SubscriptionOffer
typealias OfferInfo = SubscriptionOffers
typealias PurchaseSource = SubscriptionOffers

/**
 * A screen that shows the store's offers and is told when they arrive.
 */
interface OffersScreen {
    fun onOffersUpdated()
}

typealias BillingListener = OffersScreen
