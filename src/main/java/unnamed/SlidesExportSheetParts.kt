package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import kotlinx.coroutines.CoroutineScope

/** A doc card picked in the chat: the document to show (the same request as [OpenDoc]). */
typealias TalkCardSelectedEvent = OpenDoc

/** The views of layout slides_export_sheet. */
class SlidesExportSheetBinding(
    private val rootView: LinearLayout,
    val fileNameInput: EditText,
    val formatGroup: RadioGroup,
    val rbPptx: RadioButton,
    val rbPdf: RadioButton,
    val rbImages: RadioButton,
    val exportProgress: ProgressBar,
    val tvExportProgress: TextView,
    val btnExport: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SlidesExportSheetBinding {
            val root = inflater.inflate(R.layout.slides_export_sheet, parent, attachToParent) as LinearLayout
            return SlidesExportSheetBinding(
                root,
                root.findViewById(R.id.fileNameInput),
                root.findViewById(R.id.formatGroup),
                root.findViewById(R.id.rbPptx),
                root.findViewById(R.id.rbPdf),
                root.findViewById(R.id.rbImages),
                root.findViewById(R.id.exportProgress),
                root.findViewById(R.id.tvExportProgress),
                root.findViewById(R.id.btnExport),
            )
        }
    }
}

/** Shows a download share of 0..100 as the sheet's export progress. */
internal class SlidesExportLambda(
    private val sheet: SlidesExportSheet,
    private val percent: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sheet.updateExportProgress(percent.coerceIn(0, 100))
}
