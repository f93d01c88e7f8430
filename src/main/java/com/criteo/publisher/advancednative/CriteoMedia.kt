/*
 * Moshi-serialized image URL of a native ad that @Keep protects from shrinking, with a static
 * create factory for Java callers.
 */
package com.criteo.publisher.advancednative

import androidx.annotation.Keep

import com.criteo.publisher.annotation.Internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.net.URL

@Keep
@JsonClass(generateAdapter = true)
data class CriteoMedia(
    @field:Internal("AdMob Adapter")
    @Json(name = "imageUrl") val imageUrl: URL
) {
    companion object {
        @JvmStatic
        fun create(imageUrl: URL): CriteoMedia = CriteoMedia(imageUrl)
    }
}
