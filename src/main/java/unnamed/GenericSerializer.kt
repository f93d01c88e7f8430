/*
 * Extends KSerializer with child and type-parameter serializer arrays, the latter empty by
 * default.
 */
package unnamed

import kotlinx.serialization.KSerializer

interface GenericSerializer<T> : KSerializer<T> {
  fun childSerializers(): Array<KSerializer<*>>
  fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
