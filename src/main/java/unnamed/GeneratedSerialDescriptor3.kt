/*
 * Describes a serializable structure through its serial name, its kind and, for each element, its
 * name, descriptor, annotations and optional flag. All of these are copied from a
 * DescriptorBuilder into arrays indexed by element position. The accessors read those arrays by
 * index, and equality compares the serial name, the type parameters and each element's serial name
 * and kind. The hash code is computed once, lazily, then reused.
 */
package unnamed

class GeneratedSerialDescriptor3(
    override val serialName: String,
    override val kind: DescriptorKind,
    override val elementCount: Int,
    typeParameters: List<Descriptor>,
    builder: DescriptorBuilder
) : Descriptor, NameCache {

    val annotations = builder.annotations
    /**
     * This is a set for names(), so duplicate element names collapse here while elementNames keeps
     * every position in order.
     */
    val serialNames: HashSet<String> = builder.elementNames.toHashSet()
    val elementNames: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<Descriptor> = DescriptorArrays.toArray(builder.elementDescriptors)
    val elementAnnotations = builder.elementAnnotations.toTypedArray()
    val elementOptionality: BooleanArray = builder.elementOptionality.toBooleanArray()
    /**
     * If a name repeats, toMap keeps the last index. For example, names [a, b, a] map a to 2.
     */
    val indexByName: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()
    val typeParameterDescriptors: Array<Descriptor> = DescriptorArrays.toArray(typeParameters)
    val hashCodeLazy: Lazy<Int> = lazy(DescriptorLazyValues(3, this))

    override fun names(): Set<String> {
        return serialNames
    }

    override fun isNullable(): Boolean {
        return false
    }

    /**
     * An index outside 0 until elementCount throws ArrayIndexOutOfBoundsException, and the same
     * holds for the other indexed accessors.
     */
    override fun getElementName(index: Int): String {
        return elementNames[index]
    }

    override fun getElementDescriptor(index: Int): Descriptor {
        return elementDescriptors[index]
    }

    override fun isElementOptional(index: Int): Boolean {
        return elementOptionality[index]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GeneratedSerialDescriptor3) {
            return false
        }
        if (serialName != other.serialName) {
            return false
        }
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) {
            return false
        }
        if (elementCount != other.elementCount) {
            return false
        }
        // Elements are compared only by their descriptor's serialName and kind. Element names,
        // annotations and optionality are ignored, so two descriptors that differ only in element
        // names compare equal.
        for (i in 0 until elementCount) {
            if (elementDescriptors[i].serialName != other.getElementDescriptor(i).serialName ||
                elementDescriptors[i].kind != other.getElementDescriptor(i).kind
            ) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        return hashCodeLazy.value
    }

    /**
     * Produces one entry per element index, separated by ", " and wrapped in "serialName(" and
     * ")".
     */
    override fun toString(): String {
        return (0 until elementCount).joinToString(
            ", ",
            "$serialName(",
            ")",
            transform = DescriptorElementFormatter(2, this)
        )
    }
}
