package unnamed

/** 以字符串为参数调用 [CarryVideoRepository.fetch] 的挂起 lambda。 */
val stringSuspendLambda: suspend (String) -> Any? = { k -> CarryVideoRepository.fetch(k) }
