/*
 * Shows the files attached to one chat message as image items, one per entry in
 * chatContent.selectedPages, each of which must be an AskFile. A full bind restyles the item,
 * shows its upload state and cancels any earlier load. It then loads from the local path when that
 * file exists, or else starts a coroutine that resolves the remote URL. Diff payloads refresh only
 * the corner style or the upload state, picked by boolean keys in the bundle.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class ChatFileAdapter2(
    internal val chatContent: ChatMessage2,
    var selectable: Boolean,
    val isSentByMe: Boolean
) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return chatContent.selectedPages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentViewHolder = holder as ImageViewHolder3
        super.onBindViewHolder(currentViewHolder, position)
        val file = chatContent.selectedPages[position] as AskFile
        currentViewHolder.applyCornerStyle()
        currentViewHolder.updateLoadState(file)
        // A recycled holder may still be loading the file from its previous position. Cancelling
        // that job first keeps a late result from landing on this item.
        val job = currentViewHolder.loadJob
        if (job != null) {
            job.cancel(null)
        }
        // Both path fields are force-unwrapped, so a null path throws here, not just an empty one.
        val localUri = file.localPath!!
        val binding = currentViewHolder.binding
        // The local copy wins only if the path is non-blank and the file is on disk. Otherwise the
        // remote URL is tried.
        if (!localUri.isBlank() && File(localUri).exists()) {
            currentViewHolder.loadImage(localUri, null)
        } else {
            val remoteUrl = file.remoteUrl!!
            // When both paths are blank, no load starts, and the item keeps whatever
            // applyCornerStyle and updateLoadState set.
            if (!remoteUrl.isBlank()) {
                binding.body.visibility = View.VISIBLE
                binding.layout.visibility = View.GONE
                binding.footer.visibility = View.VISIBLE
                // Each bind gets a fresh main-dispatcher scope, and the job it launches is stored
                // so the next bind can cancel it.
                val scope = CoroutineScopes.newScope(AppDispatchers.main)
                val block = ResolveUrlCoroutine(currentViewHolder.uiState, remoteUrl, file, currentViewHolder)
                currentViewHolder.loadJob = CoroutineLauncher.launch(scope, null, null, { block.resolve() }, 3)
            }
        }

        ViewClickUtils.setDebouncedClickListener(
            binding.header,
            ClickActionLambda5(this, position, currentViewHolder, 8)
        )

        ViewClickUtils.setDebouncedClickListener(
            binding.layout, { ClickActionLambda2(28, this).invoke(it) }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.getContext())
        return ImageViewHolder3(this, WebUrlItemBinding.inflateAskImageItem(from, parent))
    }

    override fun onNotifyDiffViewHolder(holder: RecyclerView.ViewHolder, position: Int, bundle: Bundle?) {
        val currentViewHolder = holder as ImageViewHolder3
        // With a null bundle nothing is updated. Each flag only triggers its own refresh, and both
        // can apply together.
        if (bundle != null) {
            if (bundle.getBoolean("update_file_layout", false)) {
                currentViewHolder.applyCornerStyle()
            }

            if (bundle.getBoolean("update_file_upload_status", false)) {
                val item = chatContent.selectedPages[position] as AskFile
                currentViewHolder.updateLoadState(item)
            }
        }
    }
}
