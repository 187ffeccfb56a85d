/*
 * Rebuilds the picker sheet's list from the current session's messages. Messages are grouped by
 * the chosen model codes, and each group is flattened into its head followed by its items. An item
 * is marked finished when its task id is in the fragment's selected set. The list then reuses or
 * creates the adapter, swaps in one divider and a vertical layout manager, and scrolls to the
 * first finished item before refreshing the title.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.pptintent.PptIntentPickerFragment

  class ChatListSetupCoroutine(val sheet: PptIntentPickerSheet) {
    suspend fun invoke() {

      // Without a view model the sheet is left as it was, and its items are not cleared.
      val vm = sheet.homeViewModel ?: return
      val pick = vm.chosenModels.map { it.code }.toHashSet()
      val sessionId = vm.sessionCoordinator.sessionKey()
      val groups = MessageGrober.groupMessages(vm.sessionCoordinator, sessionId, pick)

      // Get selected task ids
      val selected = (sheet.fragment as? PptIntentPickerFragment)?.selectedTaskIds ?: emptySet()
      val splitter = MarkdownNodeSplitter()
      sheet.items.clear()
      // Flatten each round into its leading item followed by the rest
      val selectedAnswers = mutableListOf<PptDraftState>()
      groups.forEach { round ->
        selectedAnswers.addAll(buildList {
          round.head?.let { add(it) }
          addAll(round.items)
        })
      }
      selectedAnswers.forEach { item ->
        val me = item
        // Items whose task id is not selected are set back to unfinished, so flags from a previous
        // build do not carry over.
        me.finished = item.taskId in selected
        me.isFileResp = false
        // Pre-split markdown nodes
        splitter.splitMarkdown(me.pageTitle, me.history, false)
        sheet.items.add(me)
      }
      val adapter = sheet.adapter ?: MixedItemAdapter(sheet.items, null).also {
        it.adapterListener = ChatListenerAdapter(sheet)
        sheet.adapter = it
      }
      val divider = ListDividerDecoration(ThemedDrawableBuilder(sheet.fragment.requireContext()).apply {
        shapeType = 1
        setBackgroundColor(R.color.transparent)
        cornerRadius = dp(18)
      })
      (sheet.binding?.listView as? RecyclerView)?.let { rv ->
        for (i in rv.itemDecorationCount - 1 downTo 0) {
          if (rv.getItemDecorationAt(i) is ListDividerDecoration) rv.removeItemDecorationAt(i)
        }
        rv.addItemDecoration(divider)
      }
      val layoutManager = LinearLayoutManager(sheet.fragment.requireContext(), LinearLayoutManager.VERTICAL, false)
      (sheet.binding?.listView as? RecyclerView)?.layoutManager = layoutManager
      (sheet.binding?.listView as? RecyclerView)?.adapter = adapter
      // scroll to the currently selected item when opened
      val firstSelected = sheet.items.indexOfFirst { it.finished }.let { if (it >= 0) it else 0 }
      layoutManager.scrollToPositionWithOffset(firstSelected, 0)
      sheet.refreshTitle()
    }
  }
