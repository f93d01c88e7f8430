/*
 * Holds one State value, fixed at construction, as a read-only property.
 */
package unnamed

class StateHolder(val state: State)
