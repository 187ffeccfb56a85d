package unnamed

/**
 * Loads options, picks an option, seeds a slot if none exists, and reconciles the latest slot.
 * StateLoaded is emitted only after reconciliation finishes.
 */
suspend fun VideoScriptViewModel.loadState() {
    scriptOptions = strategy.syncUser()

    selectedScriptOption = resolveScriptOption()
    slotManager.initIfEmpty(selectedScriptOption)

    when {
        isCommerceMode() -> {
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
