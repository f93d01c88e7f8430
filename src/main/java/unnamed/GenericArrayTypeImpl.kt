/*
 * Represents an array type over any reflection Type, named by appending [] to the element's name;
 * equality and hashing use only the component type, so any GenericArrayType with an equal
 * component matches.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

class GenericArrayTypeImpl(
    private val elementType: Type,
) : GenericArrayType, Type {

    override fun getGenericComponentType(): Type = elementType

    override fun getTypeName() = "${elementType.typeName}[]"

    override fun equals(other: Any?): Boolean {
        return other is GenericArrayType && genericComponentType == other.genericComponentType
    }

    override fun hashCode(): Int = genericComponentType.hashCode()

    override fun toString(): String {
        return typeName
    }
}
