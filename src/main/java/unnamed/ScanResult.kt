package unnamed

/**
 * What a scanned QR code holds: a web login ticket ([Login]), an expired login code
 * ([ExpiredQr]) or some other web address ([ExternalWeb]).
 */
abstract class ScanResult
