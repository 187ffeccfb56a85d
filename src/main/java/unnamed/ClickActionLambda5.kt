/*
 * Routes one click callback to one of several actions chosen by mode, with source, target and
 * index carrying that action's objects. Mode 0 takes a Sku and asks UserManager for user info
 * through a UserInfoCallback. Every other mode takes the tapped View and opens an image gallery,
 * changes the selected day or opens a file. The secondary constructors only reorder arguments into
 * the primary one. Each mode must therefore be paired with the source and target types its branch
 * casts to, or the cast throws ClassCastException when the click arrives.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.dialog.UserInfoCallback
import com.solrodor.kmzs.bean.HomePreChildObj
import com.tools.pay.entity.Sku
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * index is the position, day number or list index that the chosen branch acts on, and it is fixed
 * when the callback is built.
 */
class ClickActionLambda5(
    private val mode: Int,
    private val index: Int,
    private val source: Any,
    private val target: Any
) : (Any) -> Unit {
    /**
     * Mode 0 shortcut: the dialog becomes source and the entity becomes target, matching the casts
     * in the mode 0 branch.
     */
    constructor(index: Int, entity: ProductEntity, dialog: BaseSubDialog) : this(0, index, dialog, entity)
    /**
     * These take the same four values in other orders; the Int parameters sit in different places,
     * so the signatures stay distinct.
     */
    constructor(source: Any, index: Int, target: Any, mode: Int) : this(mode, index, source, target)
    constructor(source: Any, target: Any, index: Int, mode: Int) : this(mode, index, source, target)

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                // The Sku itself is never read; the cast only makes a wrong argument type fail
                // here.
                val sub = p1 as Sku
                val dialog = source as BaseSubDialog
                UserManager.fetchUserInfo(
                    UserInfoCallback(index, target as ProductEntity, dialog)
                )
            }
            else -> {
                // Every branch below reads the clicked View for its context.
                val view = p1 as View
                when (mode) {
                    1 -> {
                        val adapter = source as AskFileAdapter
                        val holder = target as MediaItemViewHolder
                        val position = index
                        // Building the transition needs view.context to be an Activity. If that or
                        // the first launch throws, the gallery is opened again without the
                        // transition. The fallback call is not wrapped, so its own failure
                        // propagates out of the click.
                        runCatching {
                            // Shared elements are paired by this name, e.g. position 3 gives
                            // shared_image_3.
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                view.context as Activity,
                                holder.itemView,
                                "shared_image_$position"
                            )
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.chatContent.selectedPages,
                                position,
                                options,
                                contentId = adapter.chatContent.chatContentId
                            )
                        }.onFailure {
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.chatContent.selectedPages,
                                position,
                                contentId = adapter.chatContent.chatContentId
                            )
                        }
                    }
                    2 -> {
                        val adapter = source as ClawDayAdapter
                        val prevDay = adapter.selectedDay
                        // Tapping the day that is already selected does nothing: no refresh and no
                        // callback.
                        if (prevDay != index) {
                            // The new day is stored before notifying, so the rebinding rows see
                            // the updated selection.
                            adapter.selectedDay = index
                            // Days are 1-based while adapter positions are 0-based. Moving from
                            // day 3 to day 5 refreshes positions 2 and 4.
                            adapter.notifyItemChanged(prevDay - 1)
                            adapter.notifyItemChanged(index - 1)
                            val listener = target as DayPickerDialog
                            val day = index
                            listener.onDaySelected(day)
                        }
                    }
                    4 -> {
                        val adapter = source as ReferenceImageAdapter
                        // The mapped list is built once and shared by both launch attempts.
                        val images = adapter.referImages.map { it.toAskFileEntry() }.toMutableList()
                        val holder = target as FileItemViewHolder
                        val position = index
                        runCatching {
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                view.context as Activity,
                                holder.itemView,
                                "shared_image_$position"
                            )
                            SdkHelper.startImageGallery(
                                view.context,
                                images,
                                position,
                                options
                            )
                        }.onFailure {
                            SdkHelper.startImageGallery(
                                view.context,
                                images,
                                position
                            )
                        }
                    }
                    6 -> {
                        val viewHolder = source as PreviewViewHolder
                        // There is no runCatching here, so the context must be an Activity or the
                        // cast throws from the click handler.
                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            view.context as Activity,
                            viewHolder.itemView,
                            "shared_image_" + index
                        )
                        val chatContent = (target as AskFileAdapter2).chatContent
                        SdkHelper.startImageGallery(view.context, chatContent.selectedPages, index, options, contentId = chatContent.chatContentId)
                    }
                    7 -> {
                        val holder = source as AskFileViewHolder2
                        val ctx = view.context
                        // index picks from the adapter's selected pages, so it must lie within
                        // that list.
                        val file = (target as ChatFileAdapter).chatContent.selectedPages[index]
                        // The order of preference is an existing local file, then a non-empty
                        // cached download, then a fresh download. A blank local path counts as
                        // none.
                        val localPath = file.localPath.takeIf { it.isNotBlank() }
                        val localFile = localPath?.let { File(it) }
                        if (localFile?.exists() == true) {
                            ClipboardHelper2.openFile(ctx, localFile)
                            return
                        }
                        // With no local file and a blank remote URL, the click does nothing.
                        val url = file.remoteUrl.takeIf { it.isNotBlank() } ?: return
                        val cached = MediaFileCache
                            .getCacheFile(ctx, url, file.name)
                            .takeIf { it.exists() && it.length() > 0L }
                        if (cached != null) {
                            ClipboardHelper2.openFile(ctx, cached)
                            return
                        }
                        // Any earlier job kept by this holder is cancelled before being replaced,
                        // so repeated taps do not leave two downloads for one row.
                        holder.listener?.cancel(null)
                        // The mask and progress bar show, and the retry icon hides, while the
                        // download runs.
                        holder.viewBinding.mask.visibility = View.VISIBLE
                        holder.viewBinding.ivRetryLoad.visibility = View.GONE
                        holder.viewBinding.progressBar.visibility = View.VISIBLE
                        // The download runs on Dispatchers.Default in a fresh scope. The launch
                        // result is kept on the holder so the next tap can cancel it.
                        holder.listener = CoroutineLauncher.launch(
                            CoroutineScopes.newScope(Dispatchers.Default)
                        ) { DownloadImageTask(holder.adapter, url, ctx, file, holder).run() }
                    }
                    8 -> {
                        val adapter = source as ChatFileAdapter2
                        val holder = target as ImageViewHolder3
                        val position = index
                        runCatching {
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                view.context as Activity,
                                holder.itemView,
                                "shared_image_$position"
                            )
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.chatContent.selectedPages,
                                position,
                                options,
                                contentId = adapter.chatContent.chatContentId
                            )
                        }.onFailure {
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.chatContent.selectedPages,
                                position,
                                contentId = adapter.chatContent.chatContentId
                            )
                        }
                    }
                    else -> {
                        // Any mode not handled above, 3 or 5 for example, lands here.
                        val adapter = source as AskFileAdapter4
                        val holder = target as AskFileViewHolder
                        val position = index
                        runCatching {
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                view.context as Activity,
                                holder.itemView,
                                "shared_image_$position"
                            )
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.files.toMutableList(),
                                position,
                                options
                            )
                        }.onFailure {
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.files.toMutableList(),
                                position
                            )
                        }
                    }
                }
            }
        }
    }
}
