package com.solrodor.kmzs.bean

/**
 * 章节组数据结构
 */
data class SectionGroupBean(
    val id: Long = 0,
    val groupCode: String = "",
    val groupName: String = ""
)
