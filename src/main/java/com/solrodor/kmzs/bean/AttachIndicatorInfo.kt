/*
 * Pairs a nullable RecyclerView with a nullable ChatSession, with no behaviour of its own.
 */
package com.solrodor.kmzs.bean

import androidx.recyclerview.widget.RecyclerView

import unnamed.ChatSession

class AttachIndicatorInfo(
    val chatList: RecyclerView?,
    val repository: ChatSession?
)
