/*
 * Contract for an object with a toggle operation and an on/off query.
 */
package unnamed

interface Switchable {
    fun toggle()
    fun isOn(): Boolean
}
