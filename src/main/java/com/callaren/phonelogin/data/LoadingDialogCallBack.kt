/*
 * Contract for showing a loading dialog in a given Context and later dismissing it.
 */
package com.callaren.phonelogin.data

import android.content.Context

interface LoadingDialogCallBack {

    /**
     * 显示加载对话框
     */
    fun showLoadDialog(context: Context)

    /**
     * 关闭加载对话框
     */
    fun dismissLoadDialog()

}
