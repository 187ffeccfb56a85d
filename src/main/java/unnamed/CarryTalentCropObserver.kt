/*
 * Hosts an image-crop screen. inflateBinding builds the binding and stores it in binding, so it
 * must run before onCreate reads binding. onCreate wires the back and confirm buttons and reads
 * the source path from the host activity's intent. It then decodes the image off the main thread
 * and hands the bitmap to the crop view. The activity finishes instead when the path is blank,
 * names no existing file, or fails to decode. Confirming exports a circular crop and returns its
 * absolute path as an OK result before finishing.
 */
package unnamed

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.talent.CarryCropImageView
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class CarryTalentCropObserver : BaseViewBindingActivity2() {

    lateinit var binding: AutomationTimeBinding

    /**
     * Read once, on first use; a missing extra becomes an empty string, which onCreate treats as
     * blank and finishes the screen.
     */
    private val imagePath: String by lazy { hostActivity().intent.getStringExtra("key_source_path").orEmpty() }

    override fun inflateBinding(inflater: LayoutInflater): AutomationTimeBinding {
        val view = inflater.inflate(R.layout.activity_carry_talent_crop, null, false)
        // id always holds the view looked up last, so the exception below names the first required
        // view that was not found.
        var id = R.id.crop_view
        val cropView = ViewBindings.findChildViewById<CarryCropImageView>(view, id)
        if (cropView != null) {
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivBack != null) {
                id = R.id.iv_confirm
                val ivConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (ivConfirm != null) {
                    id = R.id.statusBar
                    val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                    if (statusBar != null) {
                        val binding = AutomationTimeBinding(view as ConstraintLayout, cropView, ivBack, ivConfirm, statusBar, 0)
                        this.binding = binding
                        return binding
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        binding.ivBack.setDebouncedClickListener { activity.finish() }
        binding.ivConfirm.setDebouncedClickListener { confirmCrop() }
        // Checked before any decoding starts, so a bad path closes the screen without launching
        // the coroutine.
        if (imagePath.isBlank() || File(imagePath).exists().not()) {
            activity.finish()
            return
        }
        // lifecycleScope cancels this work when the activity is destroyed; the IO decode result is
        // applied back on the scope's main dispatcher, where touching the crop view is allowed.
        activity.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { decodeSampledBitmap() }
            if (bitmap != null) {
                binding.cropView.setImage(bitmap)
            } else {
                activity.finish()
            }
        }
    }

    /** The screen's context (its activity). */
    val context: Context get() = hostActivity()

    /**
     * Decodes the source image at a power-of-two sample size that keeps its longer side near the
     * screen's longer side; null when the file cannot be decoded.
     */
    fun decodeSampledBitmap(): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; if the file
        // cannot be read they stay negative, the loop below keeps sample at 1, and the second
        // decode returns null.
        BitmapFactory.decodeFile(imagePath, bounds)
        val metrics = hostActivity().resources.displayMetrics
        // Floored at 1 so the loop below always ends; with a target of 0 its condition would hold
        // for every sample size.
        val target = maxOf(metrics.widthPixels, metrics.heightPixels, 1)
        var sample = 1
        // Doubles while halving again would still reach the target: an 8000-pixel side on a
        // 2400-pixel screen gives 8000/2=4000 (sample 2), then 8000/4=2000 stops, so it decodes
        // about 4000 wide.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= target) sample *= 2
        return BitmapFactory.decodeFile(imagePath, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** Confirms the crop ([confirmCrop]). */
    fun confirm() = confirmCrop()

    private fun confirmCrop() {
        // A null file means the export failed; the user gets a toast and stays on the screen to
        // retry.
        val croppedFile = binding.cropView.exportCircleCrop()
        if (croppedFile == null) {
            toast("裁切失败")
            return
        }
        activity.setResult(RESULT_OK, Intent().putExtra(ReceiveConstants.KEY_TALENT_CROPPED_PATH, croppedFile.absolutePath))
        activity.finish()
    }
}
