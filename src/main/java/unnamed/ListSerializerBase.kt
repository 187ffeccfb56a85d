/*
 * Shared list-style serializer: decoding feeds each element into a subclass-owned builder through
 * setElement, and encoding writes elements in iteration order, using their position as the index.
 */
package unnamed

internal abstract class ListSerializerBase<Element : Any?, Collection : Any?, Builder : Any>(val elementSerializer: KSerializer<Element>) :
    AbstractCollectionSerializer<Element, Collection, Builder>() {

    /**
     * Decodes exactly size elements at consecutive indices from startIndex, so startIndex 2 with
     * size 3 reads indices 2, 3 and 4; a negative size fails the require.
     */
    final override fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int) {
        require(size >= 0) { "Size must be known in advance when using READ_ALL" }
        for (index in 0 until size) {
            readElement(decoder, startIndex + index, builder, checkIndex = false)
        }
    }

    /**
     * Decodes with no previous value, then lets the subclass place the element into the builder at
     * that index.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) {
        val element = decoder.decodeSerializableElement(descriptor, index, elementSerializer, null)
        setElement(index, builder, element)
    }

    abstract fun setElement(index: Int, builder: Builder, element: Element)

    override fun serialize(encoder: Encoder, collection: Collection) {
        val size = collectionSize(collection)
        val output = encoder.beginCollection(descriptor, size)
        val iterator = collectionIterator(collection)
        // Loops over the reported size, so the iterator must yield at least that many elements.
        for (index in 0 until size) {
            output.encodeSerializableElement(descriptor, index, elementSerializer, iterator.next())
        }
        output.endStructure(descriptor)
    }
}
