/*
 * Passes the photo-key talent lookup to the repository and returns its result unchanged.
 */
package unnamed

suspend fun lookupByPhoto(fileKey: String): String? =
    CarryVideoRepository.lookupTalentByPhoto(fileKey)
