/*
 * Runs one download on the calling thread and reports the result to a Handler as a Message whose
 * obj is the target file object and whose what holds a status code. run builds the target from the
 * parent and name of the request's b(), makes sure its directory exists, then builds a downloader
 * with createDownloader and calls it synchronously. newMessage, createDownloader and
 * ensureDirectory are public and overridable, and run gets its collaborators only through them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ironsource.a4;
import com.ironsource.o7;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

public class FileDownloadRunnable implements Runnable {

    /**
     * request configuration
     */
    public final iw9 _request;

    /**
     * call back handler
     */
    public final Handler _handler;

    /**
     * Constructor.
     *
     * @param request - the request configuration
     * @param handler - call back for the download process
     */
    public FileDownloadRunnable(iw9 request,
                                Handler handler)
    {
        _request = request;
        _handler = handler;
    }

    public Message newMessage() {
        return new Message();
    }

    public dm8 createDownloader(iw9 request, String downloadDirPath, long fileExpirationMillis) {
        return new dm8(request, downloadDirPath, fileExpirationMillis);
    }

    public String ensureDirectory(String path) {
        return IronSourceStorageUtils.makeDir(path);
    }

    @Override
    public void run() {
        o7 downloadFile = new o7(_request.b().getParent(), _request.b().getName());
        final Message msg = newMessage();
        msg.obj = downloadFile;

        final String downloadDirPath = ensureDirectory(downloadFile.getParent());
        // A null directory path skips the download and reports 1020.
        if (downloadDirPath == null) {
            msg.what = 1020;
        } else {
            // The new request keeps the original's e, a, c and d values but uses downloadFile; 3
            // goes in as the fileExpirationMillis argument.
            final a4 result = createDownloader(new iw9(downloadFile,
                    _request.e(), _request.a(), _request.c(), _request.d()), downloadDirPath, 3).call();
            // A result code of 200 is reported as 1016; any other code, such as 404, is forwarded
            // unchanged.
            if (result.b() == 200) {
                msg.what = 1016;
            } else {
                msg.what = result.b();
            }
        }

        _handler.sendMessage(msg);
    }
}
