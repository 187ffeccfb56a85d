package unnamed

import java.util.Collections

// Library internals moved out of PayUtils2 (converter keys and result handlers of a library's
// internals): nothing in the app calls them; they need library-internal classes no file holds.
object PayUtils2LibraryCopy {
    fun mapOfClass(clazz: Class<*>, key: ConverterKey): HashMap<Class<*>, ConverterKey> {
        val map = HashMap<Class<*>, ConverterKey>()
        map[clazz] = key
        return map
    }

    fun createKey(map: HashMap<*, *>, id: Int, codec: PackStringCodec): ConverterKey {
        Collections.unmodifiableMap(HashMap(map))
        return ConverterKey(id, codec)
    }

    /**
     * Any non-null handler throws ClassCastException; only null returns normally.
     */
    fun throwIfPresent(handler: ResultHandler?) {
        if (handler != null) {
            throw ClassCastException()
        }
    }

}
