/*
 * Describes a serialized type whose kind is ENUM, with one child descriptor per element that is
 * built only when first requested. Equality and hashing depend on the serial name and the element
 * names, and toString prints the serial name followed by the element names in parentheses.
 */
package unnamed

internal class ClassSerialDescriptor(serialName: String, elementsCount: Int) :
    PluginGeneratedSerialDescriptor(serialName, elementsCount = elementsCount) {
        override val kind: SerialKind = SerialKind.ENUM
        /**
         * The array is built on first access, so getElementName runs then rather than during
         * construction; for serialName "Color" and element "RED", the child is named "Color.RED".
         */
        private val elementsLazy = lazy { Array(elementsCount) { i -> buildSerialDescriptor("$serialName.${getElementName(i)}", StructureKind.OBJECT) } }
        private val elementDescriptors: Array<SerialDescriptor> get() = elementsLazy.value

        /**
         * An index outside 0 until elementsCount throws, as any array access would.
         */
        override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null) return false
            if (other !is SerialDescriptor) return false
            if (other.kind != kind) return false
            if (serialName != other.serialName) return false
            if (cachedSerialNames() != other.cachedSerialNames()) return false
            return true
        }

        override fun hashCode(): Int {
            var result = serialName.hashCode()
            val elementsHashCode = elementNames.fold(1) { hash, name -> 31 * hash + (name?.hashCode() ?: 0) }
            result = 31 * result + elementsHashCode
            return result
        }

        override fun toString(): String = elementNames.joinToString(", ", "$serialName(", ")")
    }
