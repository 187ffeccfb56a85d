package unnamed

/** The list-state "loading failed" (see ContentBase): the asset list shows the error box. */
object EmptyResult : ContentBase()
