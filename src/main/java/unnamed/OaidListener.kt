package unnamed

/** Receives the device's OAID, or null when it could not be read. */
interface OaidListener {
    fun onOaidReceived(oaid: String?)
}
