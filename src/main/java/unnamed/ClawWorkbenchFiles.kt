package unnamed

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.HomeFileBean

/** The workbench views the click handlers anchor to: the workbench binding. */
typealias AnchorInfo = ClawWorkbenchBinding

/** The workbench's click handlers on its binding (file button, more menu, to-bottom, file count). */
internal typealias BindingClickCallback = HomeFileClickHandler

/** A file card's root, which [ClawFileClickAction] takes its context from. */
fun ClawFileCardBinding.getConstraintRootLayout(): ConstraintLayout = root

/** The workbench's chat list. */
val ClawWorkbenchBinding.recyclerView: RecyclerView
    get() = rvChat

/** How the attachment list of an input looks. */
enum class FileItemStyle { WORKBENCH }

/** The workbench's attachment list: the input file list (image and file cells, delete and retry). */
typealias ClawFileAdapter = HomeFileAdapter

/**
 * Builds the workbench's attachment list over [files]. [onAddClick] gets the add cell's taps,
 * [onCountChanged] the number of files left after a delete, [onRetry] (position, file) a retry of a
 * failed upload, and [onFilesChanged] each deleted file. The workbench uses the list's one compact
 * look, so [compact] and [itemStyle] select nothing else.
 */
fun ClawFileAdapter(
    context: Context,
    files: ArrayList<HomeFileBean>,
    onAddClick: (View, Int) -> Unit,
    onCountChanged: (Any?) -> Unit,
    onRetry: (Any?, Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") compact: Boolean,
    @Suppress("UNUSED_PARAMETER") itemStyle: FileItemStyle,
    onFilesChanged: (HomeFileBean) -> Unit,
): HomeFileAdapter = HomeFileAdapter(
    context,
    files,
    onAddClick,
    onFilesChanged,
    { file, position -> onRetry(position, file) },
    showDeleteButton = true,
    showRetryButton = true,
).apply {
    onDeleteItem = { _, remaining -> onCountChanged(remaining) }
}

/** A file deleted from the workbench input: its upload stops and the view model republishes the attachments. */
class FileAdapterCallback(
    @Suppress("unused") private val kind: Int,
    private val page: ClawWorkbenchFragment,
) : (HomeFileBean) -> Unit {
    override fun invoke(file: HomeFileBean) {
        file.mJob?.cancel(null)
        file.mJob = null
        page.viewModel.onFilesChanged()
    }
}
