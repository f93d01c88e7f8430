/*
 * Authorizes the client session against the general API, retrying after a fixed delay only when an
 * auth token is present. On success the response params are stored in PlayerStore with the player
 * id, and the config is read back from the store. When attempts run out, the last failure is
 * logged and the same PlayerStore.currentConfig() is returned.
 */
package com.garvirel.influence.backend.config

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.config.AppConfig
import unnamed.ApiServices
import unnamed.AtlasUtils
import unnamed.AuthTokenSource
import unnamed.PlayerStore
import unnamed.error
import kotlinx.coroutines.delay

class ConfigFetcher(private val game: InfluenceGame) {
    /**
     * Returns [AppConfig]
     */
    suspend fun fetch(): AppConfig {
        AtlasUtils.log(this, "fetch called")
        val token = AuthTokenSource.token()
        val hasToken = token.isNotEmpty()
        // With a non-empty token, retryCount is 2, which gives three attempts. An empty token
        // gives one attempt and no delay.
        val retryCount = if (hasToken) WEB_RETRY_COUNT else 0L
        var i = 0L
        var error: Throwable? = null

        while (true) {
            try {
                val authorizeResponse = ApiServices.generalApi.authorize(
                    game.session.getClientId(),
                    game.session.isDebug(),
                    token
                )
                if (authorizeResponse.isFailed()) {
                    error(
                        "Authorization failed: ${authorizeResponse.message}"
                    )
                } else {
                    // This must happen before the return below, because the returned value is read
                    // from PlayerStore and not from the response.
                    PlayerStore.cachedConfig = authorizeResponse.params
                    PlayerStore.playerId = game.session.getClientId()
                    AtlasUtils.log(this,
                        "config downloaded and cached: ${authorizeResponse.params}"
                    )
                    AtlasUtils.log(this, "what's really cached: ${PlayerStore.cachedConfig}")

                    return PlayerStore.currentConfig()
                }
            } catch (t: Throwable) {
                error = t
            }

            // no delay after the last failed attempt
            if (++i > retryCount) {
                break
            }
            // Example with a token: after the first two failures, i becomes 1 and then 2, both of
            // which are 2 or less, so each is followed by a 3-second wait. When i reaches 3, the
            // loop ends.
            delay(3000L)
        }

        // Only the last attempt's failure is logged, and the result falls back to
        // PlayerStore.currentConfig().
        game.logger.error(
            "Error authorizing on the server, will load cached config",
            error
        )
        AtlasUtils.log(this, "returning default")
        return PlayerStore.currentConfig()
    }

    companion object {
        private const val WEB_RETRY_COUNT = 2L
    }
}
