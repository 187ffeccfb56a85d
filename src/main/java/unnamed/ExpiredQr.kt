package unnamed

/** A web login code whose expiry time has passed. */
object ExpiredQr : ScanResult()
