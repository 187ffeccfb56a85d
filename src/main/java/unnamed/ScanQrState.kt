package unnamed

/**
 * What scanning a web login QR code gave when it did not give the login to confirm: still
 * waiting, already scanned (or used), expired, or no network.
 */
enum class ScanQrState {
    WAITING,
    SCANNED,
    EXPIRED,
    NETWORK_ERROR
}
