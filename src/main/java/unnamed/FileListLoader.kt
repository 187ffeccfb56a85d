package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

suspend fun ZH.loadFiles(
    files: List<HomeFileBean>,
    repository: ClawChatViewModel
) {
    // Each file gets its own FileTaskRunner job. An empty list starts none.
    val jobs = files.map { fileBean ->
        A21.C(this, lO.b, block = FileTaskRunner(fileBean, repository, null))
    }
    n01.q(jobs)
}
