/*
 * Dialog that shows one of two layouts chosen by mode. Mode 1 uses the AppDialog style and a
 * full-screen web-entry layout showing a domain string picked by locale. Mode 0 passes theme 0 and
 * shows a full-width, content-height auth notice. The binding is inflated lazily on first access
 * in onCreate, so the layout kind is fixed when the dialog is constructed. All buttons use the
 * debounced click helper.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import java.util.Locale
import android.view.ViewGroup

class WebDomainDialog(
    context: FragmentActivity,
    private val mode: Int
) : BaseDialog2(context, if (mode == 1) R.style.AppDialog else 0) {

    private val binding: Lazy<Any> = if (mode == 1) {
        lazy { WebEntryBinding.inflate(LayoutInflater.from(context)) }
    } else {
        lazy { DialogCarryAuthBinding.inflate(LayoutInflater.from(context)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                setContentView((binding.value as DialogCarryAuthBinding).root)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                
                ReportUtils.setDebouncedClickListener((binding.value as DialogCarryAuthBinding).btnKnown, { ActionLambda7(7, this)(it) })
            }
            else -> {
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(true)
                setContentView((binding.value as WebEntryBinding).root)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                
                // Country "CN" in any case picks the CN domain string; any other country, e.g.
                // "US", picks the overseas one.
                val isChina = Locale.getDefault().country.equals("CN", ignoreCase = true)
                val domainRes = if (isChina) R.string.str_web_dialog_domain_cn else R.string.str_web_dialog_domain_overseas
                val domainText = context.getString(domainRes)
                
                (binding.value as WebEntryBinding).tvDomain.setText(domainText)
                
                ReportUtils.setDebouncedClickListener((binding.value as WebEntryBinding).ivClose, { ClickActionLambda2(22, this)(it) })
                // The copy button receives the same domainText that is shown.
                ReportUtils.setDebouncedClickListener((binding.value as WebEntryBinding).tvCopy, { ClickActionHandler(12, this, domainText)(it) })
            }
        }
    }
}
