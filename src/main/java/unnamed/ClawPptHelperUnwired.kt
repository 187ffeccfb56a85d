package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.bytedance.ads.convert.BDConvert
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.bean.clawFormatTypeLabelRes
import com.solrodor.kmzs.bean.slides.SlidesDocDto
import com.solrodor.kmzs.bean.slides.SlidesShareResultDto
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.storevisit.StoreVisitActivity
import com.solrodor.kmzs.eventbus.EventMsg
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.talmevan.kitcommon.log.LogHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Timer
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

// Moved out of ClawPptHelper: members that nothing calls (session sync, item collection, the
// repository accessors) and that need classes no file holds (SyncManager,
// ItemSource, AppKits, CollectItemsTask, ChatRepository..PointsRepository).
// Kept here unchanged, out of the build.
object ClawPptHelperUnwired {
    suspend fun syncSessions() {
        val lock = SyncManager.lock
        lock.lock()
        try {
            SyncManager.sync()
        } finally {
            lock.unlock(null)
        }
    }

    suspend fun collectItems(source: ItemSource, count: Int): ArrayList<Any?> {
        val results = ArrayList<Any?>()
        AppKits.runOn(AppDispatchers.io, CollectItemsTask(count, source, results, null))
        return results
    }

        @JvmStatic
        fun chatRepository(): ChatRepository = ChatRepository.instanceHolder.value

        @JvmStatic
        fun configRepository(): ConfigRepository = ConfigRepository.instanceHolder.value

        @JvmStatic
        fun fileRepository(): FileRepository = FileRepository.instanceHolder.value

        @JvmStatic
        fun historyRepository(): HistoryRepository = HistoryRepository.instanceHolder.value

        @JvmStatic
        fun imageRepository(): ImageRepository = ImageRepository.instanceHolder.value

        @JvmStatic
        fun messageRepository(): MessageRepository = MessageRepository.instanceHolder.value

        @JvmStatic
        fun pointsRepository(): PointsRepository = PointsRepository.instanceHolder.value
}
