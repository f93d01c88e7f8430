package unnamed

import com.badlogic.gdx.assets.loaders.FileHandleResolver

/**
 * A resolver that hands every path on to the one it wraps.
 */
class FileResolver(private val resolver: FileHandleResolver) : FileHandleResolver by resolver
