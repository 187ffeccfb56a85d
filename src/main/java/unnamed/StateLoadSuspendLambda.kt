package unnamed

/**
 * Loads options, picks an option, seeds a slot if none exists, and reconciles the latest slot.
 * StateLoaded is emitted only after reconciliation finishes.
 */
suspend fun VideoScriptViewModel.loadState() {
    scriptOptions = strategy.syncUser() as List<CreationTypeItem>

    selectedScriptOption = resolveScriptOption()
    slotManager.initIfEmpty(selectedScriptOption)

    when {
        isCommerceMode -> {
            // 已有槽位时，按 typeCode 同步 typeName
            slotManager.findLatest()?.let { latest ->
                val matched = scriptOptions.find { it.typeCode == latest.typeCode }
                if (matched != null) {
                    latest.typeName = matched.typeName
                } else {
                    // typeCode 不在列表中时，用 resolveScriptOption 的结果替换
                    selectedScriptOption?.let { slotManager.replaceLatest(it) }
                }
            }
        }

        else -> {
            // 已有槽位时，同步 typeCode/typeName
            slotManager.findLatest()?.let { latest ->
                selectedScriptOption?.let { opt ->
                    latest.typeCode = opt.typeCode
                    latest.typeName = opt.typeName
                }
            }
        }
    }

    eventChannel.emit(StateLoaded)
}

/** Sent once the script options are loaded and the slots reconciled with them. */
object StateLoaded : StateEvent() {
    override fun toString(): String = "StateLoaded"
}

/** The slot added last, or null while there is none. */
fun ChatMessageList.findLatest(): ScriptSlot? = items.lastOrNull()

/** Puts a fresh slot of [type] in place of the latest one, keeping it selected when it was. */
fun ChatMessageList.replaceLatest(type: CreationTypeItem) {
    if (items.isEmpty()) return
    val slot = ChatMessageList.buildItem(type)
    if (selectedId == items.last().localId) selectedId = slot.localId
    items[items.lastIndex] = slot
}
