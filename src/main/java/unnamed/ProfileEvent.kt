package unnamed

/** A one-off event of the profile page: a toast text (ToastMessage2) or the saved notice (PrefsSavedState). */
interface ProfileEvent
