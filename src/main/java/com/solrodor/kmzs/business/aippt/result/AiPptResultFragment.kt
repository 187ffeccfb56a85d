package com.solrodor.kmzs.business.aippt.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.launch
import unnamed.AiPptRemoteRepository
import unnamed.AiPptResultAdapter
import unnamed.AiPptResultCollector
import unnamed.AiPptResultLoader
import unnamed.AiPptResultUiState
import unnamed.AiPptViewModel
import unnamed.PageItem
import unnamed.PptTaskItem
import unnamed.ResultFragmentClickListener

/**
 * The finished PPT of a render task (argument "taskId", nav_aippt's aiPptResultFragment, opened from
 * the chat's task card): its title and pages (each page's picture from the task's detail), with back,
 * re-edit, share and download ([ResultFragmentClickListener] actions 0 to 3).
 */
class AiPptResultFragment : Fragment() {

    var taskId: String = ""

    /** The task shown; null until it is found in the chat or the per-user database. */
    var taskEntity: PptTaskEntity? = null

    /** A share is pending. */
    var isActive: Boolean = false

    @get:JvmName("viewModel")
    val viewModel: AiPptViewModel by activityViewModels()

    fun getViewModel(): AiPptViewModel = viewModel

    private val pageAdapter = AiPptResultAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskId = arguments?.getString("taskId").orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_aippt_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOf(R.id.iv_back, R.id.tv_reedit, R.id.tv_share, R.id.tv_download).forEachIndexed { action, id ->
            view.findViewById<View>(id).setOnClickListener(ResultFragmentClickListener(this, action))
        }
        view.findViewById<RecyclerView>(R.id.rv_pages).adapter = pageAdapter
        // The chat the user came from holds the task; a task opened from elsewhere is read from the database.
        val entity = viewModel.uiState.items.value.filterIsInstance<PptTaskItem>().lastOrNull { it.task.taskId == taskId }?.task
        viewModel.stateHolder.uiState.value = entity?.let { AiPptResultUiState(it) }
        viewLifecycleOwner.lifecycleScope.launch { AiPptResultCollector(this@AiPptResultFragment).invoke() }
        // The pages come with the task's detail.
        handleAction()
    }

    /** Reads the task again: the stored row, then the server's detail of its pages. */
    fun handleAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            val stored = taskEntity ?: AiPptResultLoader(this@AiPptResultFragment).load() ?: PptTaskEntity(taskId = taskId)
            val detail = AiPptRemoteRepository.fetchTaskDetail(taskId)
            if (detail != null) {
                stored.state = detail.state
                if (stored.title.isBlank()) stored.title = detail.title
                if (stored.pageCount <= 0) stored.pageCount = detail.pageCount
            }
            val pages = detail?.pages.orEmpty().sortedBy { it.orderIndex }.map {
                PageItem(it.orderIndex, it.pageId, it.title, it.imageUrl, it.status, it.errorMessage, detail?.totalPages ?: 0)
            }
            viewModel.stateHolder.uiState.value = AiPptResultUiState(stored, pages)
        }
    }

    /** The view model's state: the task's texts and its pages' list. */
    fun render(ui: AiPptResultUiState?) {
        ui ?: return
        render(ui.task)
        pageAdapter.submitList(ui.pages)
    }

    fun render(entity: PptTaskEntity) {
        taskEntity = entity
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_title).text = entity.title.ifBlank { "ppt_${entity.taskId}" }
        val pages = if (entity.pageCount > 0) entity.pageCount else maxOf(entity.totalPages, entity.generatedPages)
        root.findViewById<TextView>(R.id.tv_page_count).text = getString(R.string.aippt_result_pages, pages)
    }
}
