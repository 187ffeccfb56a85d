package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

/**
 * Views of the camera page (activity_camera_layout), inflated from [activity]. The page's helpers
 * name some views by their role: the root is the content the insets pad and the constraint set
 * re-lays out, the preview is also the range box the file frame is sized from, the focus image is
 * the tap indicator, and the flash button is the preview's action view.
 */
class CameraLayoutViews(activity: Activity) : ViewBinding {

    private val rootView: ConstraintLayout =
        activity.layoutInflater.inflate(R.layout.activity_camera_layout, null, false) as ConstraintLayout

    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

    val btnFloatWindowEntry: LinearLayout = find(R.id.btnFloatWindowEntry)
    val cameraPreviewBottomArea: FrameLayout = find(R.id.cameraPreviewBottomArea)
    val cameraPreviewFlash: AppCompatImageView = find(R.id.cameraPreviewFlash)
    val cameraPreviewHistory: AppCompatImageView = find(R.id.cameraPreviewHistory)
    val cameraPreviewIvBack: AppCompatImageView = find(R.id.cameraPreviewIvBack)
    val cameraPreviewPv: PreviewView = find(R.id.cameraPreviewPv)
    val flFileRange: FrameLayout = find(R.id.flFileRange)
    val imageFocus: AppCompatImageView = find(R.id.imageFocus)
    val imageList: RecyclerView = find(R.id.recyclerView)
    val topElasticSpace: View = find(R.id.topElasticSpace)

    // The same views under the names the page's helpers use.
    val content: ConstraintLayout get() = rootView
    val cameraRoot: ConstraintLayout get() = rootView
    val contentLayout: ConstraintLayout get() = rootView
    val constraintRoot: ConstraintLayout get() = rootView
    val screenView: ConstraintLayout get() = rootView
    val previewContainer: PreviewView get() = cameraPreviewPv
    val headerView: PreviewView get() = cameraPreviewPv
    val previewView: PreviewView get() = cameraPreviewPv
    val rangeBox: PreviewView get() = cameraPreviewPv
    val focusView: AppCompatImageView get() = imageFocus
    val magicButton: AppCompatImageView get() = imageFocus
    val previewActionView: AppCompatImageView get() = cameraPreviewFlash
    val flashButton: AppCompatImageView get() = cameraPreviewFlash

    override fun getRoot(): ConstraintLayout = rootView
}
