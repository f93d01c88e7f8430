/*
 * Decodes a collection through a mutable builder, which is either new or seeded from a previous
 * collection, and leaves element reading, sizing and conversion to subclasses. decode opens a
 * structure, reads elements in one of two modes, then closes the structure before turning the
 * builder into the result.
 */
package unnamed

abstract class SerialCollectionCodec<Element: Any?, Collection: Any?, Builder>
  : KSerializer<Collection> {

  fun decode(decoder: Decoder, previous: Collection?): Collection {
    val builder = previous?.let(::toBuilder) ?: newBuilder()
    // New elements go after those already in the builder: with a previous collection of 3, decoded
    // index 0 lands in slot 3.
    val startIndex = builderSize(builder)
    val compositeDecoder = decoder.beginStructure(descriptor)
    if (compositeDecoder.decodeSequentially()) readAll(
      decoder = compositeDecoder,
      builder = builder,
      startIndex = startIndex,
      size = decodeSize(compositeDecoder, builder)
    )
    else while (true) {
      val index = compositeDecoder.decodeElementIndex(descriptor)
      if (index == CompositeDecoder.DECODE_DONE) break
      readElement(compositeDecoder, startIndex + index, builder)
    }
    compositeDecoder.endStructure(descriptor)
    return toCollection(builder)
  }

  abstract fun builderSize(builder: Builder): Int
  abstract fun checkCapacity(builder: Builder, size: Int)
  fun decodeSize(decoder: CompositeDecoder, builder: Builder) =
    decoder.decodeCollectionSize(descriptor).also { checkCapacity(builder, it) }
  abstract fun iterator(collection: Collection): Iterator<Element>
  abstract fun collectionSize(collection: Collection): Int
  abstract fun newBuilder(): Builder
  abstract fun readAll(
    decoder: CompositeDecoder,
    builder: Builder,
    startIndex: Int,
    size: Int
  )
  abstract fun readElement(
    decoder: CompositeDecoder,
    index: Int,
    builder: Builder,
    checkIndex: Boolean = true
  )
  abstract fun toBuilder(collection: Collection): Builder
  abstract fun toCollection(builder: Builder): Collection

  override fun deserialize(decoder: Decoder): Collection = decode(decoder, null)
}
