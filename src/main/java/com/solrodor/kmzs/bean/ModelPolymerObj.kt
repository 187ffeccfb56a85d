/*
 * Holds three mutable collections of model beans: one list, a list per string key, and one bean
 * per key.
 */
package com.solrodor.kmzs.bean

class ModelPolymerObj(
    //组合想要的模型
    val mModelAndGroupLists: MutableList<AiModelTypeBean> = arrayListOf(),
    // 关联分组和模型
    val mTabsMap: MutableMap<String, MutableList<AiModelTypeBean>> = hashMapOf(),
    // 保存所有模型数据
    val mAiModelMap: MutableMap<String, AiModelTypeBean> = hashMapOf(),
) {

    /**
     * Empties all three collections in place, so anyone holding them sees them cleared.
     */
    fun reset() {
        mModelAndGroupLists.clear()
        mTabsMap.clear()
        mAiModelMap.clear()
    }
}
