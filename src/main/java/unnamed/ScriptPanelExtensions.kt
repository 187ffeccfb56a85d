package unnamed

/** The script slot selected on the carry-video script page (null while none is). */
internal fun CarryVideoScriptFragment.currentScript(): ScriptSlot? = scriptViewModel.slotManager.getSelected()
