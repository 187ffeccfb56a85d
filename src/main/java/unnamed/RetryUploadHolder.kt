package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.widget.LpConstrainLayout

/** 重试上传视图持有者 */
class RetryUploadHolder(val binding: ItemBinding, val onRetryUpload: (Any?) -> Unit) :
    RecyclerView.ViewHolder(binding.root as LpConstrainLayout)
