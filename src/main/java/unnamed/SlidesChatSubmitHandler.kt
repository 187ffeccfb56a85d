/*
 * Turns a submit action from the slides chat sheet into a send request. A blank prompt with no
 * references is dropped, and a busy controller shows a notice instead. Otherwise the trimmed
 * prompt, the current deck's cited pages and the references are packed into SlidesSendOptions and
 * dispatched.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet

internal fun SlidesChatSubmitHandler(slidesEvent: SubmitAction, slidesChatSheet: SlidesChatSheet) {
    run {
        val prompt = slidesEvent.prompt
        val threshold = SlidesChatSheet.keyboardThreshold
        val string = prompt.trim().toString()
        // A whitespace-only prompt is still sent when references are attached; for example, "  "
        // with one file goes through with an empty prompt.
        if (string.length == 0 && slidesEvent.refers.isEmpty()) {
            return
        }
        val slidesChatState = slidesChatSheet.viewModel.controller.state.value
        if (slidesChatState.isBusy) {
            ClawPptHelper.showSlidesBusy("talkpop")
            return
        }
        // Cited page ids are keyed by deck id, so a deck with no entry yields an empty page list.
        val set = slidesChatState.citedPageIds.get(slidesChatState.currentPptId) ?: emptySet()
        val list = set.toList()
        slidesChatSheet.listController?.release()
        val controller = slidesChatSheet.viewModel.controller
        val listE: List<HomeFileBean> = slidesEvent.refers
        val arrayList = ArrayList<HomeFileBean>()
        // References of type 1 are treated as images. Their presign URLs, with null mapped to
        // empty, feed the images list, and blank URLs are then dropped.
        for (obj in listE) {
            if (obj.type == 1) {
                arrayList.add(obj)
            }
        }
        val arrayList2 = ArrayList<String>(arrayList.size)
        val it = arrayList.iterator()
        while (it.hasNext()) {
            var presignUrl = it.next().presignUrl
            if (presignUrl == null) {
                presignUrl = ""
            }
            arrayList2.add(presignUrl)
        }
        val arrayList3 = ArrayList<String>()
        val it2 = arrayList2.iterator()
        while (it2.hasNext()) {
            val next2 = it2.next()
            if (!next2.isBlank()) {
                arrayList3.add(next2)
            }
        }
        val listE2: List<HomeFileBean> = slidesEvent.refers
        val arrayList4 = ArrayList<HomeFileBean>()
        // Every other reference becomes a files attachment, with each null field replaced by an
        // empty string.
        for (obj2 in listE2) {
            if (obj2.type != 1) {
                arrayList4.add(obj2)
            }
        }
        val arrayList5 = ArrayList<SlidesAttachment>(arrayList4.size)
        val it3 = arrayList4.iterator()
        while (it3.hasNext()) {
            val homeFileBean = it3.next()
            arrayList5.add(SlidesAttachment(homeFileBean.mFileName ?: "", homeFileBean.presignUrl ?: "", homeFileBean.localPath ?: "", homeFileBean.mFileType ?: ""))
        }
        val list2: List<HomeFileBean> = slidesEvent.refers
        // localFiles takes every reference, images included, so a type 1 entry appears both in
        // images and in localFiles.
        val arrayList6 = ArrayList<SlidesAttachment>(list2.size)
        val it4 = list2.iterator()
        while (it4.hasNext()) {
            val homeFileBean2 = it4.next()
            arrayList6.add(SlidesAttachment(homeFileBean2.mFileName ?: "", homeFileBean2.presignUrl ?: "", homeFileBean2.localPath ?: "", homeFileBean2.mFileType ?: ""))
        }
        val slidesSendOptions = SlidesSendOptions(
            string,
            slidesChatState.sessionId,
            pptId = slidesChatState.currentPptId,
            pageIds = list,
            images = arrayList3,
            files = arrayList5,
            localFiles = arrayList6
        )
        // The request is tagged with the chat sheet type and the talkpop_input source.
        controller.dispatch(SendRequest(slidesSendOptions, ChatSheetType.CHAT_SHEET, "talkpop_input"))
    }
}
