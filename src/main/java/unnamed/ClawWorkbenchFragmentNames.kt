package unnamed

/*
 * Names the workbench's multi-purpose action (ActionLambda3) uses for members of
 * ClawWorkbenchFragment that stand under other names.
 */

/** Translation of the scroll-to-bottom button while hidden. */
val ClawWorkbenchFragment.Companion.hiddenTranslationY: Float
    get() = ClawWorkbenchFragment.TO_BOTTOM_HIDDEN_OFFSET
