package com.solrodor.kmzs.eventbus

import androidx.annotation.Keep
import com.solrodor.kmzs.bean.GenImageChatContent

/**
 * 功能描述:重新编辑,submitDirectly=true时直接提交生图
 */
@Keep
class DetailReEditEvent(val content: GenImageChatContent, val submitDirectly: Boolean)
