package unnamed

/**
 * What asking for a scanned web login's details gave when it worked ([ScanLoginSuccess]); the
 * other outcomes are a [ScanQrState].
 */
abstract class LoginResultBase
