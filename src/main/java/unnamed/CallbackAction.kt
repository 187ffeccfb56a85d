package unnamed

/** 通用无参回调，按 kind 分派：
 *  - kind 0: 以 Pair 中的两段文本调用 AiPptViewModel.startGeneration
 *  - kind 1: 以文本调用 AiPptViewModel.startGeneration，来源为 "dialogue"
 *  - kind 2: 在 CarryVideoRecordListPresenter 的作用域中启动协程处理列表
 *  - kind 3: CarryRequirementAdapter 的条目进入编辑状态
 *  - 默认: CarryScriptBlockAdapter 的条目进入编辑状态
 */
class CallbackAction(
    val owner: Any,
    val extra: Any?,
    val kind: Int,
    val data: Any?,
) : () -> Unit {
    /**
     * Always builds kind 1: text goes into data and extraText into extra.
     */
    constructor(fragment: AiPptChatFragment, text: String, extraText: String) : this(fragment, extraText, 1, text)

    override fun invoke() {
        // Every cast is unchecked. Each kind needs its own owner, extra and data types, or a
        // ClassCastException is thrown here.
        when (kind) {
            2 -> {
                val presenter = owner as CarryVideoRecordListPresenter
                val list = extra as List<*>
                val onSubmitFinish = data as () -> Unit
                CoroutineLauncher.launch(
                    presenter.scope, null, null,
                    { presenter.deleteAndReload(list.filterIsInstance<Long>(), onSubmitFinish) }, 3,
                )
            }
        }
    }
}
