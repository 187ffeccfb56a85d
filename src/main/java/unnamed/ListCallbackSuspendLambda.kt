/*
 * Hands items to the loader's appender, returning null when no appender is set.
 */
package unnamed

internal fun notifyListCallback(owner: ImageMediaLoader, items: ArrayList<Any?>): Unit? {
	return owner.appender?.let {
		it.addMedias(items)
		Unit
	}
}
