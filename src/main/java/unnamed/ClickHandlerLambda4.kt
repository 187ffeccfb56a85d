/*
 * A single click callback whose constructor picks one of three behaviours, recorded in kind, and
 * stores its arguments in the shared fields position, source, host and payload. invoke casts those
 * fields back according to kind and ignores its own argument. Kinds 0 and 1 start a user info
 * query through UserManager.fetchUserInfo, with a callback built from the stored values. Kind 2
 * handles a tap on a selection list row. The private aliases and extension members at the end map
 * the list names used here onto the presenter, adapter and view model members.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.helper.SubBaseHelper
import com.base.subscribe.helper.VipQueryResultHandler
import com.base.subscribe.module.product.MultProductFragment
import com.tools.pay.entity.Sku

class ClickHandlerLambda4 : (Any?) -> Unit {
    /**
     * Chooses the branch in invoke and is set once by whichever constructor ran: 0 for the
     * activity product, 1 for the multi-product fragment, 2 for a list row.
     */
    private val kind: Int
    private val position: Int
    /**
     * source, host and payload change type with kind, so every cast in invoke must match the
     * constructor that set kind. For example, source holds the ProductEntity in kinds 0 and 1 but
     * the list fragment in kind 2.
     */
    private val source: Any?
    private val host: Any?
    private val payload: Any?

    constructor(
        position: Int,
        activity: Activity,
        productEntity: ProductEntity,
        subBaseHelper: SubBaseHelper
    ) {
        kind = 0
        source = productEntity
        host = activity
        this.position = position
        payload = subBaseHelper
    }

    constructor(
        position: Int,
        productEntity: ProductEntity,
        fragment: MultProductFragment,
        sku: Sku
    ) {
        kind = 1
        host = fragment
        this.position = position
        payload = sku
        source = productEntity
    }

    constructor(
        listFragment: SelectionFragment,
        position: Int,
        adapter: SelectionAdapter,
        item: SelectableItem
    ) {
        kind = 2
        source = listFragment
        this.position = position
        host = adapter
        payload = item
    }

    /**
     * Any kind other than 0 or 1 takes the list-row branch, but only the third constructor sets
     * such a kind.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The handler gets the same four values, so the query result is handled against
                // this product, activity and helper.
                UserManager.fetchUserInfo(
                    VipQueryResultHandler(
                        position,
                        host as Activity,
                        source as ProductEntity,
                        payload as SubBaseHelper
                    )
                )
            }

            1 -> {
                UserManager.fetchUserInfo(
                    MultProductUserInfoCallback(
                        position,
                        source as ProductEntity,
                        host as MultProductFragment,
                        payload as Sku
                    )
                )
            }

            else -> {
                val listFragment = source as SelectionFragment
                if (listFragment.listViewModel.isManageMode()) {
                    // In manage mode only the row at position 0 reacts; taps on other positions do
                    // nothing.
                    if (position == 0) {
                        SelectionAdapter.toggleItem(host as SelectionAdapter, payload as SelectableItem, true)
                    }
                } else {
                    // When nothing is selected yet this is null, so any item with a non-null id
                    // counts as a new selection.
                    val selectedId = listFragment.listViewModel.selectedItem?.id
                    val item = payload as SelectableItem
                    // Only react when a different item gets selected
                    if (selectedId != item.id) {
                        val viewModel = listFragment.listViewModel
                        // The view model's selection and slot state are updated before the load
                        // task starts and before the views redraw.
                        viewModel.selectedItem = item
                        viewModel.selectionTracker.select(item)
                        // The task runs in viewModelScope, not in the view's scope. launchDefault
                        // passes the null context, the null start and the mask unchanged to
                        // CoroutineLauncher.launch.
                        launchDefault(viewModel.viewModelScope, null, null, SelectItemTask(viewModel, item, null), 3)
                        // notifyDataSetChanged rebinds every row, so both the old and the new
                        // selected rows redraw.
                        listFragment.refreshSelection()
                        (host as SelectionAdapter).notifyDataSetChanged()
                    }
                }
            }
        }
    }
}

/** Kind 1: the user info query after a multi-product payment ([PaySuccessHandler]). */
private typealias MultProductUserInfoCallback = PaySuccessHandler

// Kind 2: a row of the carry-video type list; in batch mode a tap adds one more slot of the type.
private typealias SelectionFragment = CarryVideoProductPresenter
private typealias SelectionAdapter = CarryTypeAdapter
private typealias SelectableItem = CreationTypeItem

/**
 * Reads scriptViewModel directly on each access.
 */
private val CarryVideoProductPresenter.listViewModel: VideoScriptViewModel get() = scriptViewModel

/** Batch mode: several slots, each tap adds one. */
private fun VideoScriptViewModel.isManageMode(): Boolean = canRegenerate

/**
 * Reads and writes selectedScriptOption directly, with no extra work on assignment.
 */
private var VideoScriptViewModel.selectedItem: CreationTypeItem?
    get() = selectedScriptOption
    set(value) {
        selectedScriptOption = value
    }

/**
 * slotManager serves as the tracker, and select below replaces its contents with the single chosen
 * item.
 */
private val VideoScriptViewModel.selectionTracker: ChatMessageList get() = slotManager

private fun ChatMessageList.select(item: CreationTypeItem) {
    replaceWith(item)
}

/** Loads the detail (remote config) of the newly selected type. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
private fun SelectItemTask(viewModel: VideoScriptViewModel, item: CreationTypeItem, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    RepositoryCheck(viewModel, item)
}

/**
 * A thin wrapper that forwards all five arguments to CoroutineLauncher.launch.
 */
private fun launchDefault(
    scope: kotlinx.coroutines.CoroutineScope,
    context: kotlin.coroutines.CoroutineContext?,
    start: kotlinx.coroutines.CoroutineStart?,
    block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
    mask: Int,
) = CoroutineLauncher.launch(scope, context, start, block, mask)

/** Redraws the selling info of the newly selected type. */
private fun CarryVideoProductPresenter.refreshSelection() = updateSellingInfo()
