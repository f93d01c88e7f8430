/*
 * Turns an image URL into a linearly filtered TextureRegion, caching the download under a local
 * images_cache folder named by the URL's last path segment. loadImage tries the cached file on the
 * render-thread dispatcher, downloads through the shared HTTP client on the IO dispatcher only on
 * a miss, then builds the texture back on the render thread.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.StreamUtils
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.ResponseBody

private fun downloadFile(url: String): FileHandle {
    val file = getLocalFile(url)
    var stream: InputStream? = null
    try {
        val request = Request.Builder().url(url).build()
        val body: ResponseBody = ApiServices.instance.httpClient.newCall(request).execute().body()!!
        stream = body.byteStream()
        val buffer = ByteArray(10 * 1024)
        // Any earlier copy is deleted first because each chunk below is appended; without it a new
        // download would be added after stale bytes.
        file.delete()
        var bytes: Int
        while (stream.read(buffer, 0, buffer.size).also { read -> bytes = read } != -1) {
            file.writeBytes(buffer, 0, bytes, true)
        }
    } finally {
        StreamUtils.closeQuietly(stream)
    }
    return file
}

private fun getLocalFile(url: String): FileHandle {
    return Gdx.files.local(getFilePath(url))
}

// Last non-empty trailing segment of the url path; empty input has none and fails.
private fun getFileName(url: String): String {
    // For "a/b/pic.png/" the empty last part is dropped, giving pic.png, so two URLs ending in the
    // same name share one cache file.
    val parts = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return parts[parts.size - 1]
}

private fun getFilePath(url: String): String {
    return ".influence/images_cache/${getFileName(url)}"
}

private fun textureFromFile(file: FileHandle): TextureRegion? {
    return file.takeIf { it.exists() }?.let { imageFile ->
        Texture(imageFile).also { texture ->
            texture.setFilter(
                Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear
            )
        }.let {
            TextureRegion(it)
        }
    }
}

suspend fun loadImage(url: String): TextureRegion? {
    return withContext(Dispatchers.renderThread) {
        loadCachedTexture(url)?.let { return@withContext it }
        val file = withContext(Dispatchers.IO) {
            downloadFile(url)
        }
        textureFromFile(file)
    }
}

/**
 * Any exception while reading the cached file yields null, which loadImage treats as a cache miss.
 */
fun loadCachedTexture(url: String): TextureRegion? {
    return try {
        textureFromFile(getLocalFile(url))
    } catch (e: Exception) {
        null
    }
}
