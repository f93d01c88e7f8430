/*
 * Builds an enum serializer from a serial name and the enum's values array.
 */
package unnamed

import kotlinx.serialization.KSerializer

fun <T : Enum<T>> createEnumSerializer(serialName: String, values: Array<T>): KSerializer<T> {
    return EnumSerializer(serialName, values)
}
