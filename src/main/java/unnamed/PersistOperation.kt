package unnamed

/** A write the slides chat hands to its store (user round, reply, outline, doc, session rekey...). */
sealed class PersistOperation : SlidesEffect
