/*
 * A singleton `java.util.logging` handler that passes each record's logger name, converted level,
 * message and throwable to `LogBridge`; it buffers nothing, so `flush` and `close` are no-ops.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

/**
 * Forwards `java.util.logging` records into [LogBridge].
 */
internal object ForwardingLogHandler : Handler() {
    override fun publish(record: LogRecord) {
        LogBridge.log(
            source = record.loggerName,
            level = record.toInfluenceLevel(),
            message = record.message,
            throwable = record.thrown,
        )
    }

    override fun flush() = Unit

    override fun close() = Unit
}
