package unnamed

/** One emulator check: 1 = emulator sign found, 0 = value missing (suspect), 2 = no sign. */
interface EmulatorCheck {
    fun detectEmulatorKind(): Int
}
