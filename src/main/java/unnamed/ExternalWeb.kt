package unnamed

/** 外部 Web URL 结果 */
data class ExternalWeb(val url: String) : ScanResult()
