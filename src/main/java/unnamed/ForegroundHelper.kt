package unnamed

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.annotation.RequiresApi

/** Puts a service in the foreground for screen capture (API 29+ needs the media projection type). */
object ForegroundHelper {
    @RequiresApi(Build.VERSION_CODES.Q)
    @JvmStatic
    fun startForeground(service: Service, notification: Notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
    }
}
