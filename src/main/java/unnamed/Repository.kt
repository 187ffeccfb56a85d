package unnamed

/** Data source a MultiViewHolder item can be tied to (see MultiViewHolder.getRepository). */
interface Repository
