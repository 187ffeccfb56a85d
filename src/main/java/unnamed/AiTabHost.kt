package unnamed

/** The main screen under the name its tab and AI-tab handlers give it (banner flag, tab titles, placeholder children). */
typealias AiTabHost = MainActivity2
