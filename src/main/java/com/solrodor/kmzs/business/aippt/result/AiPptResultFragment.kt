package com.solrodor.kmzs.business.aippt.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.launch
import unnamed.AiPptRemoteRepository
import unnamed.AiPptViewModel
import unnamed.PptHistoryRepository
import unnamed.PptTaskItem
import unnamed.ResultFragmentClickListener

/**
 * The finished PPT of a render task (argument "taskId", nav_aippt's aiPptResultFragment, opened from
 * the chat's task card): its title and pages, with back, re-edit, share and download
 * ([ResultFragmentClickListener] actions 0 to 3).
 */
class AiPptResultFragment : Fragment() {

    var taskId: String = ""

    /** The task shown; null until it is found in the chat or the per-user database. */
    var taskEntity: PptTaskEntity? = null

    /** A share is pending. */
    var isActive: Boolean = false

    private val pptViewModel: AiPptViewModel by activityViewModels()

    fun getViewModel(): AiPptViewModel = pptViewModel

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
        // The chat the user came from holds the task; a task opened from elsewhere is read from the database.
        val entity = pptViewModel.uiState.items.value.filterIsInstance<PptTaskItem>().lastOrNull { it.task.taskId == taskId }?.task
        if (entity != null) render(entity) else handleAction()
    }

    /** Reads the task again: the stored row, then the server's detail of its pages. */
    fun handleAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            val stored = taskEntity ?: PptHistoryRepository.getTask(taskId) ?: PptTaskEntity(taskId = taskId)
            val detail = AiPptRemoteRepository.fetchTaskDetail(taskId)
            if (detail != null) {
                stored.state = detail.state
                if (stored.title.isBlank()) stored.title = detail.title
                if (stored.pageCount <= 0) stored.pageCount = detail.pageCount
            }
            render(stored)
        }
    }

    fun render(entity: PptTaskEntity) {
        taskEntity = entity
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_title).text = entity.title.ifBlank { "ppt_${entity.taskId}" }
        val pages = if (entity.pageCount > 0) entity.pageCount else maxOf(entity.totalPages, entity.generatedPages)
        root.findViewById<TextView>(R.id.tv_page_count).text = getString(R.string.aippt_result_pages, pages)
    }
}
