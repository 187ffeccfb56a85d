package unnamed

/** The result page's posted action (ResultFragmentClickListener): one of [ViewActionTask]'s kinds. */
typealias PostedActionRunnable = ViewActionTask
