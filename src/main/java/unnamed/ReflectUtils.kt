/*
 * Builds exception-creating functions by reflection. It counts instance fields across a class's
 * hierarchy and accepts only classes whose count equals Throwable's, which is computed once in
 * throwableFieldCount. For an accepted class it then picks the best-scoring public constructor,
 * and any class that fails a step gets FactoryFallbacks.none.
 */
package unnamed

import java.lang.reflect.Modifier

/**
 * Throwable 自身及父类的实例字段总数，读取失败时为 -1。
 */
@JvmField
val throwableFieldCount: Int = run {
    FallbackHolder
    // If reflection fails, this stays -1, which no successful count can equal, so every class then
    // falls back.
    val count = fieldCountOrDefault(Throwable::class.java, -1)
    try {
        RuntimeProbe.value
    } catch (e: Throwable) {
        FallbackHolder
    }
    count
}

/**
 * 为异常类选出最合适的构造器，生成创建异常的函数；找不到时返回默认函数。
 */
fun exceptionFactory(clazz: Class<*>): Function1<Throwable, Throwable?> {
    val fieldCount = fieldCountOrDefault(clazz, 0)
    val fallback = FactoryFallbacks.none
    // 字段数与 Throwable 不同时不生成
    if (throwableFieldCount != fieldCount) return fallback
    // 按参数形式为每个构造器打分：(String, Throwable) 最高，其次 (String)、(Throwable)、无参
    val candidates: List<Pair<Function1<Throwable, Throwable?>?, Int>> = clazz.constructors.map { constructor ->
        val parameterTypes = constructor.parameterTypes
        when (parameterTypes.size) {
            0 -> CheckedFactory(2, ConstructorCall(constructor, 3)) to 0
            1 -> when (parameterTypes[0]) {
                String::class.java -> CheckedFactory(2, ConstructorCall(constructor, 1)) to 2
                Throwable::class.java -> CheckedFactory(2, ConstructorCall(constructor, 2)) to 1
                else -> null to -1
            }
            2 -> if (parameterTypes[0] == String::class.java && parameterTypes[1] == Throwable::class.java) {
                CheckedFactory(2, ConstructorCall(constructor, 0)) to 3
            } else {
                null to -1
            }
            else -> null to -1
        }
    }
    // An empty constructor list gives null here, and every unsupported signature carries a null
    // factory, so both cases reach fallback; on equal scores maxByOrNull keeps the first
    // constructor.
    return candidates.maxByOrNull { it.second }?.first ?: fallback
}

/**
 * 统计类及其所有父类声明的非静态字段总数，反射失败时返回 [defaultValue]。
 */
fun fieldCountOrDefault(clazz: Class<*>, defaultValue: Int): Int {
    clazz.kotlin
    return runCatching {
        var total = 0
        var current: Class<*>? = clazz
        while (current != null) {
            // Static fields are skipped, and the walk ends after Object, whose superclass is null.
            total += current.declaredFields.count { !Modifier.isStatic(it.modifiers) }
            current = current.superclass
        }
        total
    }.getOrDefault(defaultValue)
}
