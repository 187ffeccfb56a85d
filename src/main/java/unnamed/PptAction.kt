package unnamed

/** An action the AI PPT stream maps to, reduced into the AI PPT state. */
sealed interface PptAction
