package unnamed

import java.io.IOException

/**
 * errorCode is exposed as a field and also appears in the message.
 */
class StreamResetException(@JvmField val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
