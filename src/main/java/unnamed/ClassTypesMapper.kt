/*
 * Resolves the type-argument list through DefaultTypeModule and passes it with the class to
 * lookupForClass. Mode 0 returns the result as is; any other mode wraps a found result with
 * toNullable.
 */
package unnamed

import kotlin.reflect.KClass

class ClassTypesMapper(val mode: Int) : Function2<KClass<*>, List<*>, Any?> {
    override fun invoke(clazz: KClass<*>, types: List<*>): Any? {
        when (mode) {
            0 -> {
                // The non-null assertion throws if the type arguments cannot be resolved.
                val resolved = resolveTypeArguments(DefaultTypeModule, types, true)!!
                return lookupForClass(clazz, resolved, TypeArgumentProvider(types, 0))
            }
            else -> {
                val resolved = resolveTypeArguments(DefaultTypeModule, types, true)!!
                return lookupForClass(clazz, resolved, TypeArgumentProvider(types, 1))?.let { toNullable(it) }
            }
        }
    }
}
