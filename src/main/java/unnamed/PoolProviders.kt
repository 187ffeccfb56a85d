/*
 * Builds four shared caches once, when the file is first loaded. For each one,
 * PlatformSupport.available picks 0 or 1 as the first constructor argument, and the second
 * argument is the same in both cases.
 */
package unnamed

@JvmField
val sharedSmallPool: ClassCache =
    if (PlatformSupport.available) ClassCache(0, SwitchFunction1(1)) else ClassCache(1, SwitchFunction1(1))

@JvmField
val sharedLargePool: ClassCache =
    if (PlatformSupport.available) ClassCache(0, SwitchFunction1(2)) else ClassCache(1, SwitchFunction1(2))

@JvmField
val smallPool: ResultCache =
    if (PlatformSupport.available) ResultCache(0, ClassTypesMapper(0)) else ResultCache(1, ClassTypesMapper(0))

@JvmField
val largePool: ResultCache =
    if (PlatformSupport.available) ResultCache(0, ClassTypesMapper(1)) else ResultCache(1, ClassTypesMapper(1))
