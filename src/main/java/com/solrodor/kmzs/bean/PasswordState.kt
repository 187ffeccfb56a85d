package com.solrodor.kmzs.bean

/**
 * Exactly three states, so a when over them needs no else branch.
 */
enum class PasswordState {
    UNLOCK_SUCCESS,    // 解锁成功
    CLOSE_SUCCESS,    // 锁密码关闭
    INVALID  // 无效密码
}
