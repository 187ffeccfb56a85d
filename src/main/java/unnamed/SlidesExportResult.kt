/*
 * Immutable record of one slides export: deck id, format, artifact status, download location, file
 * name and image list, with field-by-field equality, a 31-based hash and a readable text form.
 */
package unnamed

class SlidesExportResult(
    val pptId: String,
    val format: ExportFormat,
    val status: ArtifactStatus,
    val downloadUrl: String,
    val filename: String,
    val imageUrls: List<*>
) {
    /**
     * Fields are compared in declaration order, stopping at the first difference; imageUrls uses
     * list equality, so both element order and contents count.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is SlidesExportResult) {
            return false
        }
        val slidesExportResult = obj
        if (this.pptId != slidesExportResult.pptId) {
            return false
        }
        if (this.format != slidesExportResult.format) {
            return false
        }
        if (this.status != slidesExportResult.status) {
            return false
        }
        if (this.downloadUrl != slidesExportResult.downloadUrl) {
            return false
        }
        return if (this.filename != slidesExportResult.filename) false else this.imageUrls == slidesExportResult.imageUrls
    }

    override fun hashCode(): Int {
        // Folds pptId, format and status inline, then downloadUrl and filename through hashString,
        // each step multiplying by 31; the imageUrls hash is added last without a multiply.
        return this.imageUrls.hashCode() + hashString(
            this.filename,
            hashString(
                this.downloadUrl,
                (this.status.hashCode() + (this.format.hashCode() + this.pptId.hashCode() * 31) * 31) * 31,
                31
            ),
            31
        )
    }

    override fun toString(): String {
        // The builder already ends in "imageUrls=" when the list and the closing parenthesis are
        // handed to appendListAndClose.
        return MapBuilder.appendListAndClose(
            StringBuilder("SlidesExportResult(pptId=").append(this.pptId)
                .append(", format=").append(this.format)
                .append(", status=").append(this.status)
                .append(", downloadUrl=").append(this.downloadUrl)
                .append(", filename=").append(this.filename)
                .append(", imageUrls="),
            this.imageUrls, ')')
    }
}

/** One step of the field fold: (acc + s.hashCode()) * multiplier. */
private fun hashString(s: String, acc: Int, multiplier: Int): Int = (acc + s.hashCode()) * multiplier
