/*
 * Wraps ShareImgManager.buildShareUri in a private suspend extension, with isMotto false and all
 * other arguments null.
 */
package unnamed

private suspend fun ShareImgManager.buildShareUri() = buildShareUri(name = null, oid = null, cid = null, isMotto = false, isFace = null, rc4Token = null)
