package unnamed

/** One piece a slides chat stream event maps to (outline, doc, progress, handoff, error...). */
sealed class ContentPart
