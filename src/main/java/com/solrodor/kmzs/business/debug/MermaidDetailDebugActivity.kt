/*
 * Debug activity that hosts MermaidDetailDebugFragment with no ViewModel; it has no Intent
 * factory, and its companion only holds the constant sourceType, fixed at 0.
 */
package com.solrodor.kmzs.business.debug

import androidx.lifecycle.ViewModel
import unnamed.BaseBindingFragment2
import unnamed.HostActivity
import unnamed.MermaidDetailDebugFragment

/**
 * 小鱼人详情页调试入口。
 */
class MermaidDetailDebugActivity :
    HostActivity() {

    companion object {

        /** 默认来源类型 */
        const val sourceType: Int = 0
    }

    override fun createViewModel(): ViewModel? = null

    override fun createFragment(): BaseBindingFragment2 = MermaidDetailDebugFragment()
}
