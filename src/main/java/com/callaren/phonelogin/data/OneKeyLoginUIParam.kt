/*
 * Carries the theme id used by the one-key login UI.
 */
package com.callaren.phonelogin.data

data class OneKeyLoginUIParam(
    val themeId:Int
)
