package unnamed

/** Opens a claw history conversation, given its conversation id (a tap on its row). */
typealias SessionClickListener = (String) -> Unit
