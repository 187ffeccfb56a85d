package com.solrodor.kmzs.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import java.io.InputStream
import unnamed.BaseGlideModule
import unnamed.ComponentRegistry
import unnamed.ObsUrl
import unnamed.PictureToBitmapTranscoder
import unnamed.SdkHelper
import unnamed.SvgDecoder
import unnamed.SvgHolder

/**
 * Adds Glide components so ObsUrl models load as streams and SVG streams end up as PictureDrawable
 * or Bitmap.
 */
class SvgModule : BaseGlideModule() {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: ComponentRegistry
    ) {
        // 注册 ObsUrl → InputStream 加载器
        registry.appendModelLoader(
            ObsUrl::class.java,
            InputStream::class.java,
            SdkHelper.Factory(8)
        )

        // SvgHolder 转为 PictureDrawable
        registry.registerTranscoder(
            SvgHolder::class.java,
            PictureDrawable::class.java,
            SdkHelper.Factory(1)
        )
        // The Bitmap transcoder draws into bitmaps taken from Glide's shared pool.
        val bitmapPool = glide.bitmapPool
        // A second SvgHolder transcoder, so requests can ask for either PictureDrawable or Bitmap
        // output.
        registry.registerTranscoder(
            SvgHolder::class.java,
            Bitmap::class.java,
            PictureToBitmapTranscoder(bitmapPool)
        )

        // SVG 解码核心
        registry.appendDecoder(
            SvgDecoder(),
            InputStream::class.java,
            SvgHolder::class.java,
            "legacy_append"
        )
    }
}
