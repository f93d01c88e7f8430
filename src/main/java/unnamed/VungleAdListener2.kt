/*
 * Redeclares eight BaseAdListener ad callbacks without bodies, so an implementer must supply each
 * of them.
 */
package unnamed

import com.vungle.ads.BaseAd

interface VungleAdListener2 : BaseAdListener {
    override fun onAdClicked(ad: BaseAd)
    override fun onAdEnd(ad: BaseAd)
    override fun onAdFailedToLoad(ad: BaseAd, adError: VungleError)
    override fun onAdFailedToPlay(ad: BaseAd, adError: VungleError)
    override fun onAdImpression(ad: BaseAd)
    override fun onAdLeftApplication(ad: BaseAd)
    override fun onAdLoaded(ad: BaseAd)
    override fun onAdStart(ad: BaseAd)
}
