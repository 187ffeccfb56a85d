package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrodor.kmzs.bean.Shortcut

/**
 * The file recognition shortcut: its panel shows the files attached to the message (the home
 * page puts its attachment adapter on [fileBinding]'s fileList) and the message goes out with the
 * shortcut's business code.
 */
open class RecognizeFile(shortcut: Shortcut, homeView: HomeFragment2) :
    BaseShortcut<ShortcutRecognizeBinding>(shortcut, homeView) {

    override fun createBinding(inflater: LayoutInflater, container: FrameLayout): ShortcutRecognizeBinding =
        ShortcutRecognizeBinding.inflate(inflater, container)

    /** The panel's binding; its fileList shows the attachments. */
    fun fileBinding(): ShortcutRecognizeBinding? = binding

    override fun getBusinessCode(): String = shortcut.type.bussCode

    override fun getTitle(): String = shortcut.text

    override fun initView() {
        // The attachments already picked show at once; later picks reach the same adapter.
        homeView.fileAdapter?.let { binding.fileList.adapter = it }
    }
}
