package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AigcBean
import com.talmevan.kitcommon.log.LogHelper
import com.evvilio.pay.internal.FunOrderManager

/**
 * Runnable whose untyped slots f, s, t, u, v are cast by mode: 1 shares a rendered view as an
 * image, any other value runs FunOrderManager.reportOrderInBackground (mode 0, the audio sink's
 * own task, runs inside the media3 library; copy in ShareImageTaskLibraryCopy). A slot of the
 * wrong type throws ClassCastException.
 */
class ShareImageTask(val f: Any?, private val s: Any?, val t: Any?, private val u: Any?, private val v: Any?, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            1 -> {
                    val sharedUrl: String? = f as String?
                    val c: ShareDialog = s as ShareDialog
                    val view: View? = t as View?
                    val requireContext: Context? = u as Context?
                    LogHelper.d("Feeling", "sharedUrl:${sharedUrl ?: ""}")

                    if (!sharedUrl.isNullOrBlank()) {
                        var uri: Uri? = null
                        var imageExists = false

                        try {
                            // A null view throws here; the catch below then dismisses the
                            // loading dialog and shows the failure toast.
                            view!!.let { v ->
                                ShareDialog.layoutViewTree(v)
                                val bitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(bitmap)
                                // JPEG has no alpha, so the background is filled white before
                                // drawing.
                                canvas.drawColor(Color.WHITE)
                                v.draw(canvas)

                                uri = MediaStoreHelper.saveCompressedBitmap(
                                    bitmap,
                                    requireContext!!,
                                    "${System.currentTimeMillis()}_share_pic.jpg",
                                )

                                uri?.apply {
                                    //写入元数据
                                    val json = ApiUtils.toJson(AigcBean.createAigcBean(sharedUrl.substringAfterLast("/")))

                                    LogHelper.e("ShareImgManager", "json:$json")

                                    //写入元数据
                                    c.fragment.requireContext().contentResolver.openFileDescriptor(this, "rw")?.use { pfd ->
                                        val exif = ExifInterface(pfd.fileDescriptor)
                                        exif.setAttribute(ExifInterface.TAG_USER_COMMENT, json)
                                        // saveAttributes rewrites the file through the descriptor,
                                        // which is why it is opened "rw".
                                        exif.saveAttributes()
                                    }
                                }
                            }

                            uri?.let {
                                imageExists = true
                                AndroidUtils.shareImage(it, c.fragment.requireContext())
                            }

                            // The failure toast is shown here when nothing was saved; the
                            // exception path shows it in the catch.
                            if (!imageExists) {
                                ToastUtils2.showResource(R.string.str_image_generate_fail)
                            }
                            c.dismissLoadingDialog()
                        } catch (e: Exception) {
                            LogHelper.e("ShareImgManager", "share image failed: ${e.message}")
                            ToastUtils2.showResource(R.string.str_image_generate_fail)
                            c.dismissLoadingDialog()
                        }
                    } else {
                        //如果分享的图片url有问题
                        val isBan = UserSessionManager.getUserInfo()?.isBanned() ?: false
                        if (!isBan) { // 账号异常时不能分享，同时不显示生成图片失败Toast
                                ToastUtils2.showResource(R.string.str_image_generate_fail)
                        }

                        c.dismissLoadingDialog()
                    }
            }

            else -> {
                    FunOrderManager.reportOrderInBackground(f as FunOrderManager, s as String, t as String, u as String, v as String)
            }
        }
    }
}
