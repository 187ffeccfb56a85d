package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * 循环展示的 [RecyclerView.Adapter] 基类
 *
 * 子类只需实现 [getRealItemCount] 和 [bindItem]
 */
abstract class BannerPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 循环放大倍率：实际渲染数量 = 真实数据量 × 循环系数。
     * 真实数据通过 realPosition = position % realItemCount 计算显示位置。
     */
    var repeatFactor = 2

    /** 真实数据是否只有 1 条 */
    val isSingleItem: Boolean get() = getRealItemCount() == 1

    /**
     * 实际渲染的总条目数
     * 当前逻辑：真实数据量 * 循环系数；只有 1 条数据时只显示 1 页；若结果 < 3，则补至 3
     */
    final override fun getItemCount(): Int {
        val itemCount = getRealItemCount() * getLoopCount()
        return if (!isSingleItem) {
            if (itemCount <= 0) 0 else if (itemCount < 3) 3 else itemCount
        } else {
            1 // 只有一个图片时显示一屏
        }
    }

    /**
     * 当前循环系数
     * 1. 只有 1 条数据：至少为 3，否则取 [repeatFactor]
     * 2. 其他情况：至少为 2，否则取 [repeatFactor]
     */
    fun getLoopCount(): Int {
        return if (isSingleItem) {
            if (repeatFactor > 2) repeatFactor else 3
        } else {
            if (repeatFactor < 2) 2 else repeatFactor
        }
    }


    /**
     * 子类实现：处理真实数据的页面绑定
     *
     * @param holder       ViewHolder
     * @param realPosition 真实数据索引（0 ~ getRealItemCount()-1）
     */
    abstract fun bindItem(holder: RecyclerView.ViewHolder, realPosition: Int)

    /**
     * 实现类返回真实数据行数
     */
    abstract fun getRealItemCount(): Int

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder, position % getRealItemCount())
    }
}
