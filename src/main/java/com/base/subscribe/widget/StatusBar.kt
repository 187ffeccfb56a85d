package com.base.subscribe.widget

/**
 * The subscribe pages' status-bar spacer is the kit's StatusBar view.
 */
typealias StatusBar = com.talmevan.kitcommon.widget.StatusBar
