/*
 * Describes a type whose every element uses the single wrapped descriptor: each non-negative index
 * is named by its number, maps to that descriptor and is never optional.
 */
package unnamed

abstract class ElementDescriptorWrapper(
    val elementDescriptor: TypeDescriptor
) : TypeDescriptor {
    final override val elementsCount: Int = 1

    final override val kind: ImmutableCollectionBase2
        get() = MapSerialKind.instance

    final override val isNullable: Boolean
        get() = false

    final override fun getElementName(index: Int) = index.toString()

    /**
     * Only negative indices are rejected; an index at or above elementsCount still returns the
     * wrapped descriptor.
     */
    final override fun getElementDescriptor(index: Int): TypeDescriptor {
        if (index < 0) throw IllegalArgumentException("Illegal index $index, $serialName expects only non-negative indices")
        return elementDescriptor
    }

    final override fun isElementOptional(index: Int): Boolean {
        if (index < 0) throw IllegalArgumentException("Illegal index $index, $serialName expects only non-negative indices")
        return false
    }

    /**
     * Equality and hash use only the wrapped descriptor and serialName, so two different
     * subclasses with equal values count as equal.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementDescriptorWrapper) return false
        return elementDescriptor == other.elementDescriptor && serialName == other.serialName
    }

    final override fun hashCode(): Int {
        var result = elementDescriptor.hashCode()
        result = 31 * result + serialName.hashCode()
        return result
    }

    final override fun toString(): String {
        return "$serialName($elementDescriptor)"
    }

}
