package unnamed

/**
 * A language setting that a text has no version for.
 */
class UnknownLanguageException : RuntimeException()
