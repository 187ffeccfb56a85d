package unnamed

// Scheme 1 describes a LinkedHashMap, any other value a HashMap
class MapDescriptor(
    keyDesc: Zw0,
    valueDesc: Zw0,
    scheme: Int
) : Wb0(
    if (scheme == 1) "kotlin.collections.LinkedHashMap" else "kotlin.collections.HashMap",
    keyDesc,
    valueDesc
)
