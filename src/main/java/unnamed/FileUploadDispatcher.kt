package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

/**
 * The upload callback of the AI image tab: each reference file handed back when its upload
 * returns is redrawn on the page, which then shows its new status.
 */
internal class FileUploadDispatcher(private val presenter: WordGenPicPresenter) : (Any?) -> Any? {
    override fun invoke(file: Any?): Any? {
        if (file is HomeFileBean) {
            presenter.view.notifyFileChanged(file)
        }
        return Unit
    }
}
