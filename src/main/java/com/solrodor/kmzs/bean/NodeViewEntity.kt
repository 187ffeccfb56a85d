/*
 * Pairs a commonmark Node with its Spanned, a change flag, text and an md5 string.
 */
package com.solrodor.kmzs.bean

import android.text.Spanned
import org.commonmark.node.Node

class NodeViewEntity(
    val node: Node,
    var spanned: Spanned,
    var isChange: Boolean,
    var data: String,
    var md5: String
)
