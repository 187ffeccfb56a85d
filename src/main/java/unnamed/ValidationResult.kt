package unnamed

/** Sent once the video models for the current duration and image count are loaded and one is selected. */
class ValidationResult private constructor() : StateEvent() {
    override fun toString(): String = "ModelsValidated"

    companion object {
        @JvmField
        val valid = ValidationResult()
    }
}
