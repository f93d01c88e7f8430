/*
 * Redeclares AdEventListener's ad lifecycle callbacks for Vungle ads, each receiving the BaseAd
 * involved; both failure callbacks also receive an AdError.
 */
package unnamed

import com.vungle.ads.BaseAd

interface VungleAdListener : AdEventListener {
    override fun onAdLoaded(ad: BaseAd)
    override fun onAdStart(ad: BaseAd)
    override fun onAdImpression(ad: BaseAd)
    override fun onAdEnd(ad: BaseAd)
    override fun onAdClicked(ad: BaseAd)
    override fun onAdLeftApplication(ad: BaseAd)
    override fun onAdFailedToLoad(ad: BaseAd, adError: AdError)
    override fun onAdFailedToPlay(ad: BaseAd, adError: AdError)
}
