/*
 * Describes an object-kind serial type whose kind is always PairInstances.OBJECT_KIND. Its element
 * descriptors are built lazily on the first lookup. Equality checks kind identity, serial name and
 * typeParametersOf(). hashCode mixes the serial name with the names from MessageRangeIterator, and
 * toString lists MessageRange's names as "serialName(a, b)".
 */
package unnamed

internal class ObjectSerialDescriptor(name: String, elements: Int) : GeneratedSerialDescriptor(name, null, elements) {
    override val kind: DescriptorKind = PairInstances.OBJECT_KIND

    /**
     * Built once, on the first getElementDescriptor call; an index outside the array throws.
     */
    private val elementDescriptors: Lazy<Array<TypeDescriptor>> = lazy(ElementDescriptorsInit(elements, name, this))

    override fun getElementDescriptor(index: Int): TypeDescriptor = elementDescriptors.value[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeDescriptor) return false
        // Kind is compared by reference, so only descriptors holding this same OBJECT_KIND
        // instance can be equal.
        if (other.kind !== PairInstances.OBJECT_KIND) return false
        if (serialName != other.serialName) return false
        return typeParametersOf() == other.typeParametersOf()
    }

    override fun hashCode(): Int {
        var result = serialName.hashCode()
        var namesHash = 1
        val names = MessageRangeIterator(this, 1)
        while (names.hasNext()) {
            val name = names.next()
            // A null name adds 0, the same rule List.hashCode uses.
            namesHash = 31 * namesHash + (name?.hashCode() ?: 0)
        }
        result = 31 * result + namesHash
        return result
    }

    override fun toString(): String {
        return MessageRange(this, 1)
            .joinToString(", ", "$serialName(", ")")
    }
}
