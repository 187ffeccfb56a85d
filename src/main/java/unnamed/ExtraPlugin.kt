package unnamed

import io.noties.markwon.AbstractMarkwonPlugin

/**
 * The plugin the chat and preview chains apply between the table and LaTeX plugins. No file tells
 * what it configures, so it keeps Markwon's defaults.
 */
class ExtraPlugin : AbstractMarkwonPlugin()
