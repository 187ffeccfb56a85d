package unnamed

/** The chat screen's top state ([RecoverableError] extends it): the same type as [ResultState2]. */
typealias ListOwner = ResultState2
