/*
 * Describes a serializable type as a fixed number of elements. Names and optional flags are filled
 * in by addElement calls in index order. Child descriptors and type parameters are read lazily
 * from the optional generated serializer. The name-to-index map is built only when the last
 * element is added, so elementNames stays empty until all elementsCount elements are registered.
 * Kind is always MAP and the descriptor is never nullable. Equality compares the serial name, the
 * type-parameter descriptors, the count, and each element's serial name and kind. The hash uses
 * only the type parameters.
 */
package unnamed

import kotlin.LazyThreadSafetyMode.PUBLICATION

public open class GeneratedSerialDescriptor2(
    final override val serialName: String,
    private val generatedSerializer: PayloadSerializer?,
    final override val elementsCount: Int
) : SerialDescriptor, GeneratedSerializerBase {

    override val kind: ImmutableCollectionBase2 get() = MapSerialKind.MAP
    final override val isNullable: Boolean get() = false

    /**
     * Starts at -1 so the first addElement writes index 0; a call beyond elementsCount throws
     * ArrayIndexOutOfBoundsException.
     */
    private var indexCounter = -1

    final override val elementNames: Set<String>
        get() = indices.keys

    final override fun getElementName(index: Int): String = elementNameArray[index]

    /**
     * Without a generated serializer the child array is empty, so any index throws.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor = childSerializers.value[index].descriptor

    /**
     * Placeholder names, shown by toString until addElement replaces them.
     */
    private val elementNameArray =
        Array(elementsCount) { "[UNINITIALIZED]" }

    private val elementAnnotations: Array<MutableList<Annotation>?> = arrayOfNulls(elementsCount)

    private val elementOptional = BooleanArray(elementsCount)

    override fun toString(): String = (0 until elementsCount).joinToString(
        prefix = "$serialName(",
        separator = ", ",
        postfix = ")",
        transform = { getElementName(it) }
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor2) return false

        if (serialName != other.serialName) return false
        if (!other.typeParameters.value.contentEquals(typeParameters.value)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }

        return true
    }

    override fun hashCode(): Int = descriptorHash.value

    final override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    private var indices = emptyMap<String, Int>()
    /**
     * PUBLICATION mode lets concurrent first reads each compute the value, and the first one
     * stored is kept.
     */
    private val childSerializers: Lazy<Array<ValueSerializer<*>>> = lazy(PUBLICATION) {
        generatedSerializer?.childSerializers()?.toTypedArray() ?: emptyArray()
    }

    private val typeParameters: Lazy<Array<SerialDescriptor>?> = lazy(PUBLICATION) {
        generatedSerializer?.typeParametersSerializers()?.map { it.descriptor }?.toTypedArray() ?: emptyArray()
    }

    /**
     * Descriptors that differ only in name or elements can share a hash; equals still tells them
     * apart.
     */
    private val descriptorHash: Lazy<Int> = lazy(PUBLICATION) { (typeParameters.value ?: emptyArray()).hashCodeImpl() }
    /* Update cycle */

    fun addElement(name: String, isOptional: Boolean) {
        indexCounter++
        this.elementNameArray[indexCounter] = name
        this.elementOptional[indexCounter] = isOptional
        this.elementAnnotations[indexCounter] = null
        if (indexCounter == elementsCount - 1) {
            // If two elements share a name, the later index wins in the map.
            val map = HashMap<String, Int>()
            for (i in elementNameArray.indices) {
                map[elementNameArray[i]] = i
            }
            this.indices = map
        }
    }
}
