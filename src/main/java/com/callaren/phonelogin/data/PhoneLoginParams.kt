/*
 * Groups the package and version details, phone channel, tk, ch and login state for phone login.
 */
package com.callaren.phonelogin.data

data class PhoneLoginParams(val pkg: String, val versionCode: Int, val versionName: String, val phoneChannel: String,
                            val tk: String, val ch: String, val isLogined: Boolean)
