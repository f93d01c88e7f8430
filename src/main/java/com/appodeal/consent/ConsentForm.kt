/*
 * Delegates loading, showing and status checks to an internal form built with this object as its
 * callback, and relays that form's callbacks to listener.
 */
package com.appodeal.consent

import android.content.Context

import com.appodeal.consent.internal.e

class ConsentForm @JvmOverloads constructor(
    context: Context,
    val listener: IConsentFormListener = ConsentFormListener()
) : e.a {

    private val form = e(context, this)

    fun load() = form.m()
    fun show() = form.n()

    fun isLoaded() = form.j()
    fun isShowing() = form.l()
    
    override fun onOpened() = listener.onConsentFormOpened()

    /**
     * Consent is fetched from ConsentManager when the form closes, not cached earlier.
     */
    override fun onClosed() = listener.onConsentFormClosed(ConsentManager.getConsent())
    override fun onError(error: ConsentManagerError) = listener.onConsentFormError(error)
    override fun onLoaded() = listener.onConsentFormLoaded(this)
}
