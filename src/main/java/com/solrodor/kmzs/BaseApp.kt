package com.solrodor.kmzs

/** The application's process-wide handles (context, application) under the name the chat tasks use. */
typealias BaseApp = unnamed.AppGlobals
