/*
 * Runs a GenPicCoroutine built from the index, context and file through ScopeFactory.runInScope.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

suspend fun FileImportRepository.runHomeFile(file: HomeFileBean, index: Int) {
    ScopeFactory.runInScope(GenPicCoroutine(index, context, file, null))
}
