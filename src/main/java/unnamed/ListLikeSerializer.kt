package unnamed

abstract class ListLikeSerializer<Element : Any?, Collection : Any, Builder : Any> : U70<Collection> {

    abstract fun builderSize(builder: Builder): Int

    abstract fun toResult(builder: Builder): Collection

    /**
     * Iterates over the elements of a collection.
     */
    abstract fun collectionIterator(collection: Collection): Iterator<Element>

    /**
     * Retrieves size from a given collection.
     */
    abstract fun collectionSize(collection: Collection): Int

    /**
     * Allocates an empty builder.
     */
    abstract fun createBuilder(): Builder

    /**
     * Reads the element at the given [index] from [decoder] into [builder].
     */
    abstract fun readElement(
        decoder: LG,
        index: Int,
        builder: Builder,
        checkIndex: Boolean
    )

    /**
     * Converts a collection into a builder.
     */
    abstract fun toBuilder(collection: Collection): Builder

    /**
     * Prepares [builder] to receive [size] elements.
     */
    abstract fun checkCapacity(size: Int, builder: Builder)

    /**
     * Reads size elements in order into builder, placing the first one at startIndex.
     */
    abstract fun readAll(
        decoder: LG,
        builder: Builder,
        startIndex: Int,
        size: Int
    )

    override fun deserialize(decoder: BK): Collection = decodeCollection(decoder)

    fun decodeCollection(decoder: BK): Collection {
        val builder: Builder = createBuilder()
        // Decoded indices are shifted by the builder's starting size, so entries already in the
        // builder stay in front.
        val startIndex = builderSize(builder)
        val decoder = decoder.beginStructure(descriptor)
        // Sequential mode gives the size up front and reads elements in order; otherwise each
        // element arrives with its own index until the end marker.
        if (decoder.decodeSequentially()) {
            val size = decoder.decodeCollectionSize(descriptor)
            checkCapacity(size, builder)
            readAll(decoder, builder, startIndex, size)
        } else {
            while (true) {
                val index =
                    decoder.decodeElementIndex(descriptor)
                // -1 marks the end of the structure
                if (index == -1) break
                readElement(decoder, startIndex + index, builder, true)
            }
        }
        // The structure is closed after the last element and before the builder is turned into the
        // result.
        decoder.endStructure(descriptor)
        return toResult(builder)
    }


}
