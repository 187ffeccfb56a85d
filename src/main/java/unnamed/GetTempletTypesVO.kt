package unnamed

/**
 * The template-type filter an asset list page may be opened with (its "filter" argument, as
 * JSON). The list reads none of its fields yet.
 */
class GetTempletTypesVO
