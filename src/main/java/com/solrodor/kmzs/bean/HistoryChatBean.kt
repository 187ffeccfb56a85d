/*
 * Holds one group of chat records that share a time label, along with a numeric time value.
 */
package com.solrodor.kmzs.bean

import com.solrodor.kmzs.repository.db.entity.ChatEntity

class HistoryChatBean(
    val dataTime: String,//时间标签
    val diffTime: Long,//标签（今天、昨天...）
    val chatBeans: List<ChatEntity> = arrayListOf()//数据
)
