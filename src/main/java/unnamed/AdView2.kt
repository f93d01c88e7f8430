/*
 * Ad view variant that accepts a placement only when it is interstitial.
 */
package unnamed

import android.content.Context

class AdView2(context: Context) : AdBase(context) {

    override fun isValidAdTypeForPlacement(placement: Placement): Boolean {
        return placement.isInterstitial()
    }
}
