/*
 * Suspend action that fills a PptDraftState with a timestamp prompt and a fixed page title. It
 * asks TtsManager for a file built from that state, using the presenter's activity. If a file
 * comes back, AudioPlayerManager plays it from its absolute path.
 */
package unnamed

import java.io.File

class ExportDocCoroutine(val presenter: ClawAskPresenter) {
   suspend operator fun invoke() {
      val vs = PptDraftState()
      // Current epoch milliseconds as text, so each run gets a different prompt.
      vs.prompt = (System.currentTimeMillis()).toString()
      // Fixed sample text used as the page title
      vs.pageTitle = "***\u6211\u4e0e\u7236\u4eb2\u4e0d\u76f8\u89c1\u5df2\u4e8c\u5e74\u4f59\u4e86\uff0c\u6211\u6700\u4e0d\u80fd\u5fd8\u8bb0\u7684\u662f\u4ed6\u7684\u80cc\u5f71\u3002\n\u90a3\u5e74\u51ac\u5929\uff0c\u7956\u6bcd\u6b7b\u4e86\uff0c\u7236\u4eb2\u7684\u5dee\u4f7f\u2474\u4e5f\u4ea4\u5378\u4e86\uff0c\u6b63\u662f\u7978\u85c9\u2476\u7684\u4e1c\u897f\uff0c\u53c8\u60f3\u8d77\u7956\u6bcd\uff0c\u4e0d\u7981\u7c0c\u7c0c\u5730\u6d41\u4e0b\u773c\u6cea\u3002\u7236\u4eb2\u8bf4\uff1a\u201c\u4e8b\u5df2\u5982\u6b64\uff0c\u4e0d\u5fc5\u96be\u8fc7\uff0c\u597d\u5728\u5929\u65e0\u7edd\u4eba\u4e4b\u8def\uff01\u201d\n\u56de\u5bb6\u53d8\u5356\u5178\u8d28\u2477\uff0c\u7236\u4eb2\u8fd8\u4e86\u4e8f\u7a7a\uff1b\u53c8\u501f\u94b1\u529e\u8c0b\u4e8b\uff0c\u6211\u4e5f\u8981\u56de\u5317\u4eac\u5ff5\u4e66\uff0c\u6211\u4eec\u4fbf\u540c\u884c\u3002***"

      val file: File? = TtsManager.generateVideoFile(presenter.getActivity(), vs)
      // A null result means no file was produced, so playback is skipped and the call ends
      // quietly.
      if (file != null) AudioPlayerManager.play(file.absolutePath)
   }
}
