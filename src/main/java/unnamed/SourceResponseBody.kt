/*
 * Exposes an already-open buffered source as an OkHttp response body, returning the given length
 * unchanged.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.BufferedSource

public class SourceResponseBody(
  private val contentTypeString: String?,
  private val contentLength: Long,
  private val source: BufferedSource,
) : ResponseBody() {
  override fun contentType(): MediaType? {
    // A null content type string yields a null media type without parsing.
    return contentTypeString?.let { MediaType.parse(it) }
  }

  override fun contentLength(): Long {
    return contentLength
  }

  override fun source(): BufferedSource {
    return source
  }
}
