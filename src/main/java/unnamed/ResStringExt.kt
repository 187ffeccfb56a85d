package unnamed

/** The app string this id names (R.string.x.getResString()). */
fun Int.getResString(): String = getString3(this)

/** Same as [getResString]. */
fun Int.resString(): String = getString3(this)
