/*
 * Queries media folders on the IO dispatcher and logs them. It then runs FolderAddSuspendLambda
 * with the result on the main dispatcher, so the query itself never runs on the main thread.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaFolderSync(private val loader: MediaFolderLoader) {

    suspend fun sync() {
        val mediaFolders = withContext(Dispatchers.IO) {
            loader.queryFolders()
        }
        Log.d(TAG, "mediaFolders->$mediaFolders")
        withContext(Dispatchers.Main) {
            FolderAddSuspendLambda(mediaFolders, loader)()
        }
    }

    companion object {
        private const val TAG = "Feeling"
    }
}
