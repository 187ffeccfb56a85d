package unnamed

/** Base of the script-page state events (types loaded, script ready). */
abstract class ScriptPageState : StateEvent()
