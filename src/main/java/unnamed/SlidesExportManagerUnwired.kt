package unnamed

/** Supertypes of [SlidesExportManager] that no file names and no file holds; it overrides none of their members. */
class SlidesExportManagerUnwired : SlidesDataSource, ExportDataSource, PreferenceDataSource
