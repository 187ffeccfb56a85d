package unnamed

import com.airbnb.lottie.LottieComposition

// Names the problem pages of the solve result use, for the classes that do the job.

/** The adapter of the problem pages. */
typealias SolveProblemAdapter = FactoryProduct

/** The holder of one problem page. */
typealias MarkdownReplyViewHolder = SolveProblemViewHolder

/** One problem of a solved photo. */
typealias ProblemItem = ProblemUi

/** The state of one problem. */
typealias ItemStatus = ProblemErrorState

/** The shared up-vote animation (the adapter's [FactoryProduct.analysisCache]). */
var FactoryProduct.Companion.upvoteComposition: LottieComposition?
    get() = analysisCache
    set(value) {
        analysisCache = value
    }

/** The up-vote animation (upvote.json) the main page preloads. */
val MainActivity2.Companion.upvoteComposition: LottieComposition? get() = sharedSecondaryFlow
