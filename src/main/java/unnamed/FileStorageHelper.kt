/*
 * Reads and writes text either in a shared libGDX Preferences store keyed by path or as files in
 * external storage. `useLocalStorage` picks one of the two per instance. Protected content goes
 * through `protect` before writing and `unprotect` after reading, so a path must use the same flag
 * both ways. In external mode the `.influence` directory tree is ensured on every read and write.
 * Each step is logged at debug level when `logEnabled` is set.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import java.io.IOException

class FileStorageHelper(
    private val useLocalStorage: Boolean = true,
    private val logEnabled: Boolean = true
) {

    fun createDefaultDirs() {
        ensureDir(".influence/")
        ensureDir(".influence/maps/sys")
        ensureDir(".influence/maps/duels")
    }

    /**
     * Creates missing parent directories too, via `mkdirs`.
     */
    fun ensureDir(dir: String) {
        val fileHandle = resolveFile(dir)
        logDebug("checking dir $dir")
        if (!fileHandle.exists()) {
            fileHandle.mkdirs()
            logDebug("dir created")
        } else {
            logDebug("dir already exists")
        }
        logDebug("full file path: ${fileHandle.file().absolutePath}")
    }

    fun readFile(filePath: String, isProtected: Boolean): String {
        logDebug("Reading from file: $filePath")
        // Runs before each external read so the directory tree exists even on first use.
        if (!useLocalStorage) createDefaultDirs()
        val fileHandle = resolveFile(filePath)
        val content = if (useLocalStorage) {
            logDebug("using local storage (prefs)")
            // In local mode the content comes from preferences rather than the resolved file
            // handle.
            prefs.getString(filePath, "")
        } else {
            logDebug("using external storage (files/sdcard)")
            fileHandle.readString()
        }

        // `unprotect` only runs when the caller passes `isProtected`; otherwise raw content is
        // returned.
        return if (isProtected) {
            logDebug("files is protected, need to decode it")
            unprotect(content).also {
                logDebug("file content: $it")
            }
        } else {
            logDebug("files is not protected, skipping hash check and decoding")
            logDebug("file content: $content")
            content
        }
    }

    fun writeFile(filePath: String, inputString: String, isProtected: Boolean) {
        logDebug("Writing to file: $filePath")
        logDebug("file content: $inputString")
        if (!useLocalStorage) createDefaultDirs()
        val fileHandle = resolveFile(filePath)
        try {
            val contentToSave = if (isProtected) {
                logDebug("file is protected, encoding it")
                protect(inputString)
            } else {
                logDebug("file is not protected, skipping hash and encoding")
                inputString
            }
            if (useLocalStorage) {
                logDebug("using local storage (prefs)")
                // `flush` writes the preferences out at once instead of leaving them pending.
                prefs.putString(filePath, contentToSave).flush()
            } else {
                logDebug("using external storage (files/sdcard)")
                fileHandle.writeString(contentToSave, false)
            }
        } catch (e: IOException) {
            Gdx.app.error(TAG, "Error writing file: $filePath", e)
        }
    }

    fun resolveFile(path: String): FileHandle {
        return if (useLocalStorage) Gdx.files.local(path) else Gdx.files.external(path)
    }

    fun logDebug(message: String) {
        if (logEnabled) Gdx.app.debug(TAG, message)
    }

    companion object {
        private val TAG: String = FileStorageHelper::class.java.simpleName
        /**
         * The lazy initialisation defers `Gdx.app` access to first use, and all instances share
         * this one store.
         */
        private val prefs by lazy { Gdx.app.getPreferences("influence_prefs") }
    }
}
