package unnamed

/** Gives the media pager's holders the detail page that owns the shared player and the files. */
class PlayerAttacher(val controller: ClawMediaDetailController) {
    val host: ClawMediaDetailController get() = controller
}
