package unnamed

/** The banner's adapter observer, under the name BannerMediator gives it (TabAdapterObserver). */
typealias BannerDataObserver = TabAdapterObserver
