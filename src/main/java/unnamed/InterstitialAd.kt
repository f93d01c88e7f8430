/*
 * Ad loader contract that adds play, whose context argument defaults to null.
 */
package unnamed

import android.content.Context

interface InterstitialAd : AdLoader {
    override fun canPlayAd(): Boolean?

    fun play(context: Context? = null)

    override fun load(placement: String)
}
