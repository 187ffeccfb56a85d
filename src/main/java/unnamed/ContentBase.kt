package unnamed

/** State of a loading list: NoneOption (loading), DefaultSingleton (empty), EmptyResult (failed) or ContentPayload (items). */
abstract class ContentBase
