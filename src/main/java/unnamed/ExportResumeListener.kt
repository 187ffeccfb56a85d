/*
 * Turns a Media3 Transformer export's callbacks into the result of a suspended coroutine:
 * completion resumes it with a file path, and an error makes it throw the ExportException.
 */
package unnamed

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ExportResumeListener(
    cont: CancellableContinuation<String>,
    private val report: File
) : Transformer.Listener {
    private val cont: CancellableContinuation<String> = cont

    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        // The path comes from the report file given at construction, not from exportResult.
        cont.resume(report.absolutePath)
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException
    ) {
        cont.resumeWithException(exportException)
    }
}
