/*
 * A function wrapper that calls the given producer and returns its file only if the extension
 * equals PreferencesFileType.extension; otherwise check throws IllegalStateException.
 */
package unnamed

import java.io.File

class ValidatedFileProducer(
    private val produceFile: () -> File
) : () -> File {
    override fun invoke(): File {
        val file = produceFile()
        val extension = file.extension()
        check(extension == PreferencesFileType.extension) {
            "File extension for file: $file does not match required extension for Preferences file: ${PreferencesFileType.extension}"
        }
        return file
    }
}
