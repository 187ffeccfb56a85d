/*
 * Mutable holder for an optional model group and its chosen models, starting empty.
 */
package com.solrodor.kmzs.bean

class AiChoiceBean (
    var mGroupModelBean: AiModelGroupBean? = null,
    var mChoiceModels: MutableList<AiModelBean> = ArrayList()
)
