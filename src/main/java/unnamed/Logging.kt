/*
 * Top-level logging under one fixed tag; Gdx.app must already be set.
 */
package unnamed

import com.badlogic.gdx.Gdx

private const val TAG = "Influence"

fun log(message: String) = Gdx.app.log(TAG, message)

fun logDebug(message: String) = Gdx.app.debug(TAG, message)

fun logMessage(message: String) = Gdx.app.log(TAG, message)
