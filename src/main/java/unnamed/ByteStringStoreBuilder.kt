/*
 * Wraps a generated protobuf ByteStringStore builder so callers can append ByteString entries and
 * build the message without touching the builder directly; instances come only from wrap.
 */
package unnamed

import com.google.protobuf.ByteString

class ByteStringStoreBuilder private constructor(
    private val builder: ByteStringStoreOuterClass.ByteStringStore.Builder
) {

    fun build(): ByteStringStoreOuterClass.ByteStringStore {
        return this.builder.build()
    }

    /**
     * Each call appends one more entry to the builder's repeated bytes list.
     */
    fun addBytes(value: ByteString) {
        this.builder.addBytes(value)
    }

    companion object Factory {
        fun wrap(builder: ByteStringStoreOuterClass.ByteStringStore.Builder): ByteStringStoreBuilder {
            return ByteStringStoreBuilder(builder)
        }
    }

}
