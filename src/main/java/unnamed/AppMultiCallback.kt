/*
 * Implements several unrelated callback interfaces in one class. Each override forwards straight
 * to one library call or constructor, and the overrides share no state.
 */
package unnamed

import androidx.camera.video.internal.encoder.Encoder
import androidx.camera.video.internal.encoder.EncoderConfig
import androidx.camera.video.internal.encoder.EncoderFactory
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.internal.encoder.InvalidConfigException
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.muxer.AnnexBToAvccConverter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.permissions.OnPermissionCallback

import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * 多个回调接口的合并实现。
 */
class AppMultiCallback : AnnexBToAvccConverter, TrackSelector.InvalidationListener, RootDetector,
    EncoderFactory, TabLayoutMediator.TabConfigurationStrategy, OnPermissionCallback {

    override fun process(data: ByteBuffer) {
        AnnexBToAvccConverter.a(data)
    }

    @Throws(InvalidConfigException::class)
    override fun createEncoder(encoderExecutor: Executor, config: EncoderConfig): Encoder {
        return EncoderImpl(encoderExecutor, config)
    }

    /**
     * input must be a non-null Clock, or the cast throws. Each call builds a new
     * DefaultAnalyticsCollector.
     */
    override fun apply(input: Any?): Any? {
        return DefaultAnalyticsCollector(input as Clock)
    }

    override fun onTrackSelectionsInvalidated() {
        DownloadHelper.b()
    }

    /**
     * position indexes TAB_TITLES directly, so a tab past the last title throws.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = SelectVideoModelDialog.TAB_TITLES[position]
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
    }
}
