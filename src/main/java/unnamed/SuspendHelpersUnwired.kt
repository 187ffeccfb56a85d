package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.widget.Toast
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.session.model.MessageMapper
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import okio.Buffer
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest

// Moved out of SuspendHelpers: the slides outline fetch/upload requests and the shared component
// field, which nothing calls and which need classes and API methods no file holds
// (SlidesOutlineMapper, SlidesOutlinePortraitReq, createSlidesOutlineRequest, SharedComponent).
// Kept here unchanged, out of the build.
object SuspendHelpersUnwired {
    suspend fun fetchSlidesOutlineRequest(conversationId: String) = SlidesOutlineMapper.toOutlineDto(
        ApiResponses.unwrap(ApiClient.service.apiService().getSlidesOutline(conversationId)) as SlidesOutlineDto
    )

    suspend fun uploadSlidesOutlineRequest(
        conversationId: String,
        outlineId: String,
        pages: List<SlidesOutlinePortraitReq>,
    ) = SlidesOutlineMapper.toOutlineDto(
        ApiResponses.unwrap(
            ApiClient.service.apiService().createSlidesOutlineRequest(
                mapOf(
                    "sessionId" to conversationId,
                    "outlineId" to outlineId,
                    "pages" to pages.map { page ->
                        mapOf(
                            "pageId" to page.pageId,
                            "title" to page.title,
                            "points" to page.points,
                            "part" to page.part
                        )
                    }
                )
            )
        ) as SlidesOutlineDto
    )

        @JvmField
        var sharedInstance: SharedComponent? = null

}
