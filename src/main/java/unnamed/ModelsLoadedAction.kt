package unnamed

/** VideoConfigViewModel state: the offered video models were (re)loaded. */
class ModelsLoadedAction
