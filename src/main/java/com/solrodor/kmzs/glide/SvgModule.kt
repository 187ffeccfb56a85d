/*
 * Glide app module that teaches Glide to load SVG images. An ObsUrl model is loaded into an
 * InputStream, the stream is decoded into an SVG, and the SVG is transcoded to either a
 * PictureDrawable or a Bitmap, depending on which class the request asks for. Removing any one
 * link breaks that chain for every SVG request.
 */
package com.solrodor.kmzs.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream
import unnamed.ObsUrl
import unnamed.PictureToBitmapTranscoder
import unnamed.SdkHelper
import unnamed.SvgDecoder

class SvgModule : AppGlideModule() {
    /**
     * Glide calls this once during setup. The loader and the decoder are appended, so Glide tries
     * its own components for the same types before them.
     */
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // 注册 ObsUrl → InputStream 加载器
        registry.append(
            ObsUrl::class.java,
            InputStream::class.java,
            SdkHelper.Factory(8)
        )

        // SvgHolder 转为 PictureDrawable
        registry.register(
            SVG::class.java,
            PictureDrawable::class.java,
            SdkHelper.Factory(1)
        )
        val bitmapPool = glide.bitmapPool
        // Registered for the same SVG source as the PictureDrawable transcoder; the transcode
        // class a request asks for decides which one runs. This one is handed Glide's bitmap pool.
        registry.register(
            SVG::class.java,
            Bitmap::class.java,
            PictureToBitmapTranscoder(bitmapPool)
        )

        // SVG 解码核心
        registry.append(
            "legacy_append",
            InputStream::class.java,
            SVG::class.java,
            SvgDecoder()
        )
    }
}
