/*
 * Exposes a descriptor's element descriptors and names as Iterables; each loop gets a fresh
 * iterator.
 */
package unnamed

fun SerialDescriptor.indices(): Iterable<SerialDescriptor> = Iterable { IndexIterator(this) }

fun SerialDescriptor.names(): Iterable<String> = Iterable { NameIterator(this) }
