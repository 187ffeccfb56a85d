/*
 * Loads the crop source bitmap off the main thread, saves it as a JPEG under a directory picked by
 * sourceType, and then runs FileDeleter. It then maps the crop quadrilateral into view coordinates
 * and places ivTransitionImage over its bounding box. A CropLayoutListener holding the saved file
 * is added to the image last. If the bitmap is null or saving fails, run returns early and no
 * transition is shown.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.solrodor.kmzs.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers

/**
 * 加载图片，保存到本地，并开始图片过渡动画
 */
    class CropImageTransition(private val cropScreen: CropScreen) {

        /**
         * 保存图片，并设置过渡图片的位置和大小
         */
        suspend fun run() {
            //加载图片
            val loadedBitmap = CoroutineLauncher.switchContext(
                Dispatchers.Default,
                LoadBitmapAction(cropScreen, null)
            ) ?: return

            //图片保存目录
            val saveDir = if (cropScreen.sourceType.value == 2)
                // sourceType 2 saves under solve/clip; any other value, null included, uses
                // home/album.
                ContextSetupUtil.subDir(cropScreen.getActivity(), "solve", "clip")
            else
                ContextSetupUtil.subDir(cropScreen.getActivity(), "home", "album")

            //创建一个用来保存裁剪图的文件
            val cropFileName = FileNameUtils.toFileName(System.currentTimeMillis().toString())  + ".jpg"
            val cropFile = File(saveDir, cropFileName)

            //保存是否成功
            val saved = Ref.BooleanRef()
            //保存裁剪图片
            CoroutineLauncher.switchContext(Dispatchers.IO, BitmapJpegSaver(cropFile, saved, loadedBitmap, null))

            //确保一下裁剪图片已存到本地
            if (!saved.element)
                // Returning here also skips FileDeleter and the whole transition setup.
                return

            CoroutineLauncher.switchContext(Dispatchers.IO, FileDeleter(cropScreen, null))

            //下面开始设置 过渡图片 的位置和大小
            //裁剪区域在图片中的四个角点，返回结果是浮点数
            val croppedPoints = cropScreen.binding.cropView.getCroppedPointsInDrawable()

            //图片矩阵
            val imageMatrix = cropScreen.binding.cropView.imageMatrix

            // Four corner points stored as x,y pairs: even indexes are x, odd are y.
            val croppedArrayOf = FloatArray(8)

            //把角点映射到视图坐标
            imageMatrix.mapPoints(croppedArrayOf, croppedPoints)

            //x的min max
            var minX = croppedArrayOf[0]
            // Seeded from the first corner, so the loop below starts at the second.
            var maxX = croppedArrayOf[0]
            //y的min max
            var minY = croppedArrayOf[1]
            var maxY = croppedArrayOf[1]

            //四边形的四个点求出最小、最大，也就是包围框
            for (i in 1 until 4) {
                // Example corners (10,20),(110,15),(115,95),(5,100) give x 5..115 and y 15..100,
                // so the image is 110 by 85.
                minX = min(minX, croppedArrayOf[i * 2])
                maxX = max(maxX, croppedArrayOf[i * 2])
                minY = min(minY, croppedArrayOf[i * 2 + 1])
                maxY = max(maxY, croppedArrayOf[i * 2 + 1])
            }

            //过渡图片的左边距
            val left = cropScreen.binding.cropView.left + minX.toInt()
            //过渡图片的上边距
            val top = cropScreen.binding.cropView.top + minY.toInt()

            val constraintSetShrinkOn = ConstraintSet()

            // Cloning the root's current constraints keeps every other view as is; only the
            // transition image's size and margins change.
            constraintSetShrinkOn.clone(cropScreen.binding.root)
            //cs 设置 ConstraintSet width 属性，
            constraintSetShrinkOn.constrainWidth(R.id.ivTransitionImage, (maxX - minX).toInt())
            //cs 设置 ConstraintSet height 属性，
            constraintSetShrinkOn.constrainHeight(R.id.ivTransitionImage, (maxY - minY).toInt())
            //cs 设置 margin start id 属性，
            constraintSetShrinkOn.setMargin(R.id.ivTransitionImage, ConstraintSet.START, left)
            constraintSetShrinkOn.setMargin(R.id.ivTransitionImage, ConstraintSet.TOP, top)
            //show new constraints
            constraintSetShrinkOn.applyTo(cropScreen.binding.root)
            //ImageView 设置圆角
            cropScreen.binding.ivTransitionImage.outlineProvider = RoundOutlineProvider()
            //ImageView 按轮廓裁剪
            cropScreen.binding.ivTransitionImage.clipToOutline = true
            // Shown only after its constraints are applied, so it first appears at the crop box
            // position.
            cropScreen.binding.ivTransitionImage.setImageBitmap(loadedBitmap)
            cropScreen.binding.ivTransitionImage.visibility = View.VISIBLE
            //设置layoutListener
            cropScreen.binding.ivTransitionImage.addOnLayoutChangeListener(
                CropLayoutListener(0, cropScreen, cropFile)
            )
        }

}
