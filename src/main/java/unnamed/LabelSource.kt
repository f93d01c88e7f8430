package unnamed

/**
 * Any of the three values may be null, so callers must handle each one being absent.
 */
interface LabelSource {
    fun getLabel(): String?
    fun getSubtitle(): String?

    fun getHint(): String?
}
