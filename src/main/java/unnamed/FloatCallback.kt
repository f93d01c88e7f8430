/*
 * Single-method callback taking one Float, usable as a lambda.
 */
package unnamed

public fun interface FloatCallback {
    public fun onValue(value: Float)
}
