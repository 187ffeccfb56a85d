package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/** Exports table rows as CSV. */
object CsvExporter {

    /** Joins [rows] into CSV text prefixed with a UTF-8 BOM and launches its export in [scope]. */
    fun exportRowsToCsv(context: Context, rows: List<List<String>>, scope: CoroutineScope) {
        // Empty input produces no file at all.
        if (rows.isEmpty()) {
            return
        }
        val appContext = context.applicationContext
        // Locale.US keeps the timestamp digits ASCII in the file name.
        val fileName = "Sheet_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(System.currentTimeMillis())) + ".csv"
        // The BOM comes first so spreadsheet apps read the text as UTF-8. Rows are joined by \n,
        // and each row is formatted by CsvRowFormatter.
        val csv = "\uFEFF" + rows.joinToString("\n") { CsvRowFormatter.csvRow.formatRow(it) }
        CoroutineLauncher.launch(scope, null, null, { ShareCsvFileCoroutine(context, csv, appContext, fileName).execute() }, 3)
    }

}
