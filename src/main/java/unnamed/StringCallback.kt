/*
 * A callback that receives one String result through onResult.
 */
package unnamed

interface StringCallback {
    fun onResult(value: String)
}
