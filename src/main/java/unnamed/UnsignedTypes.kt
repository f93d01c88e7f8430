package unnamed

/**
 * Descriptors of the unsigned number types.
 */
private val UNSIGNED_DESCRIPTORS = setOf(
    UInt.serializer().descriptor,
    ULong.serializer().descriptor,
    UByte.serializer().descriptor,
    UShort.serializer().descriptor
)

/**
 * True for the inline descriptor of an unquoted literal.
 */
internal val SerialDescriptor.isUnquotedLiteral: Boolean
  get() = isInline && this == JsonDescriptors.capturedKClass

/**
 * True for an inline descriptor contained in [UNSIGNED_DESCRIPTORS].
 */
internal val SerialDescriptor.isUnsignedNumber: Boolean
  get() = isInline && UNSIGNED_DESCRIPTORS.contains(this)
