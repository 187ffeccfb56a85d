package com.tools.pay

/**
 * 轮询配置：次数与每次等待间隔（间隔由传入的函数根据第几次返回）。
 */
data class PollConfig(
    val count: Int = 5,
    val intervalProvider: (attempt: Int) -> Long = { 1000L }
)
