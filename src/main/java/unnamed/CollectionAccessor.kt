/*
 * Adapts any Collection to the list serializer base by supplying its iterator and size.
 */
package unnamed

// Accessor for Collection<*> types
abstract class CollectionAccessor<C : Collection<Any?>>(element: ElementSerializer<Any?>) : ListSerializerBase<C, Any?, Any?>(element) {
    override fun C.collectionIterator() = iterator()
    override fun C.collectionSize() = size
}
