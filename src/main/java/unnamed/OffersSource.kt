/*
 * Contract for reading, refreshing and buying offers; two calls suspend.
 */
package unnamed

interface OffersSource {
    fun getOfferInfo(): OfferInfo?
    suspend fun refreshOffers()
    suspend fun purchaseOffer(subOffer: SubOffer)
}
