/*
 * Keeps a list of script slots and the id of the selected one. replaceWith narrows the list to a
 * single slot of the requested type. Removal and lookup fall back to a nearby or first slot when
 * the selected id no longer matches any slot.
 */
package unnamed

class ChatMessageList {
    val items = ArrayList<ScriptSlot>()
    var selectedId: Long? = null
    var forceRefresh: Boolean = false

    fun initIfEmpty(i: CreationTypeItem?) {
        // Only seeds a slot when the list is empty, so repeated calls keep the existing slots and
        // selection.
        if (items.isNotEmpty()) return

        val item = buildItem(i)
        items.add(item)
        selectedId = item.localId
    }

    fun replaceWith(type: CreationTypeItem): SlotChangeResult {
        // singleOrNull gives null when the list holds zero or several slots, which always takes
        // the change branch below.
        val existing = items.singleOrNull()

        // =========================
        // 类型不一致
        // =========================
        if (forceRefresh || existing == null || existing.typeCode != type.typeCode) {

            // Reuses a slot that already has the type, such as one of several, before building a
            // new one; forceRefresh alone re-adds that same slot and still reports CHANGED.
            val target = items.firstOrNull {
                it.typeCode == type.typeCode
            } ?: buildItem(type)

            items.clear()
            items.add(target)
            selectedId = target.localId

            return SlotChangeResult.CHANGED
        }

        // =========================
        // 类型一致
        // =========================
        selectedId = existing.localId
        return SlotChangeResult.UNCHANGED
    }

    fun removeAt(i: Int) {
        val removed = items.removeAt(i)

        // =========================
        // 删除的是当前选中的
        // =========================
        if (selectedId == removed.localId) {

            // Example: removing index 2 of 3 leaves lastIndex 1, so the slot now at index 1 is
            // selected; an emptied list leaves selectedId null.
            val next = items.getOrNull(minOf(i, items.lastIndex))
            selectedId = next?.localId ?: items.lastOrNull()?.localId
        }
    }

    fun getSelected(): ScriptSlot? {
        // Falls back to the first slot when selectedId is null or matches no slot.
        return items.firstOrNull { item -> item.localId == selectedId }
            ?: items.firstOrNull()
    }

    fun getIdleOrFailed(): ArrayList<ScriptSlot> {
        return items.filterTo(ArrayList()) { item ->
            item.status == SlotStatus.IDLE || item.status == SlotStatus.FAILED
        }
    }

    companion object {
        /**
         * A null item yields a slot with an empty type code and name.
         */
        fun buildItem(i: CreationTypeItem?): ScriptSlot {
            return ScriptSlot(
                typeCode = i?.typeCode ?: "",
                typeName = i?.typeName ?: ""
            )
        }
    }
}
