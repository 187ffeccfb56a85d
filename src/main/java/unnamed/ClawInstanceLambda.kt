package unnamed

/** 初始化 lambda：返回 ClawInstanceHolder 创建的实例。 */
object ClawInstanceLambda : () -> Any {
    override fun invoke(): Any {
        // Every call delegates to ClawInstanceHolder.create; this lambda caches nothing.
        return ClawInstanceHolder.create()
    }
}
