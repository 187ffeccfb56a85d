package unnamed

/**
 * AppGlobals 访问封装。
 *
 * 作用：
 * - 将 [AppGlobals] 的静态访问集中到统一入口。
 */
object AppGlobalsAccess {
    /** 获取应用 Context */
    fun getAppContext() = AppGlobals.context

    /** 获取 Application */
    fun getApplication() = AppGlobals.application
}
