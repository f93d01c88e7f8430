/*
 * Lists a directory's entries matching a glob, every entry by default, and closes the directory
 * stream before returning.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

open class PathGlobs {






    companion object {


        @JvmStatic
        @Throws(IOException::class)
        fun Path.listFiles(glob: String = "*"): List<Path> {
            return Files.newDirectoryStream(this, glob).use { ds -> ds.toList() }
        }
    }
}
