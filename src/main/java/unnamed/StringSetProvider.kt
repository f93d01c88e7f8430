/*
 * Exposes a read-only set of names.
 */
package unnamed

interface StringSetProvider { val names: Set<String> }
