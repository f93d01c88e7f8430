/*
 * Names a read-only Collection of Item values as its own type.
 */
package unnamed

interface ItemCollection : Collection<Item>
