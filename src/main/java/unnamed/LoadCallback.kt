/*
 * Receives an ad load outcome: a response on success, an error on failure.
 */
package unnamed

interface LoadCallback {
    fun onSuccess(response: AdResponse?)
    fun onFailure(loadAdError: AdError?)
}
