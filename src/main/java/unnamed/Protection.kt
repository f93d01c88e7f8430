package unnamed

import java.util.Base64

/**
 * The stored form of a protected file: its text in Base64.
 */
fun protect(text: String): String = Base64.getEncoder().encodeToString(text.toByteArray())

fun unprotect(text: String): String = String(Base64.getDecoder().decode(text))
