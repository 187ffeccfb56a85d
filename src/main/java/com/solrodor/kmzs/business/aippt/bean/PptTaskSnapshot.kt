/*
 * Immutable task record; only taskId and state are required, the others default to empty, zero or
 * false.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

@Keep
data class PptTaskSnapshot(
    val taskId: String,
    val state: Int,
    val progress: Int = 0,
    val title: String = "",
    val coverUrl: String = "",
    val fileSize: Long = 0L,
    val pageCount: Int = 0,
    val errCode: String = "",
    val refunded: Boolean = false,
    val generatedPages: Int = 0,
    val totalPages: Int = 0,
    val pointCost: Long = 0L,
    val pages: List<PptTaskPage> = emptyList(),
)
