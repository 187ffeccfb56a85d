/*
 * Prepares file directories with the host fragment's context; requireContext throws when detached.
 */
package unnamed

suspend fun refreshContext(fragment: CarryVideoConfirmFragment) {
    FileDirs.prepare(fragment.hostFragment().requireContext())
}
