/*
 * Holds class names used to recognise coroutine frames, each with a fixed fallback if the lookup
 * throws; recoverStackTrace returns its exception unchanged.
 */
package unnamed

import java.lang.invoke.MethodHandles

val ARTIFICIAL_FRAME = StackTraceElementFactory().create()
public val baseContinuationClassName: String = runCatching {
    BaseContinuation::class.java.canonicalName
  }
  .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

// Canonical name of this file's own class
public val stackTraceRecoveryClassName: String = runCatching {
    MethodHandles.lookup().lookupClass().canonicalName
  }
  .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

public fun <E: Throwable> recoverStackTrace(exception: E): E { return exception }
