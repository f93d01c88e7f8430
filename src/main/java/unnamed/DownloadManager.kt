/*
 * Contract for starting a download with a callback and for cancelling one request or all of them.
 */
package unnamed

internal interface DownloadManager {

    class DownloadException(message: String) : Exception(message)

    fun download(request: DownloadRequest, callback: DownloadCallback)

    fun cancel(request: DownloadRequest)

    fun cancelAll()
}
