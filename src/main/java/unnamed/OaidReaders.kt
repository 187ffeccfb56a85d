package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcel
import java.lang.reflect.Method
import java.security.MessageDigest

// The vendor OAID readers that TaskRunnable kind 10 picks by OaidChannelSelector.current.channel.

/** The id a vendor reader returns, with its limit-ad-tracking flag. */
class IdResult {
    @JvmField
    var id: String? = null

    @JvmField
    var limitTracking = false
}

/** Channel 2 (Honor): supported where the Honor id service package is installed. */
class IdSupportChecker(@JvmField val kind: Int) {
    fun isSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.hihonor.id", 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/** Channel 2 (Honor): the Honor id service answers only through its own SDK, which this build does not hold, so no id is read. */
object AdvertisingIdReader {
    fun read(context: Context): IdResult? = null
}

/** Channel 8 (OPPO, OnePlus, realme): the HeyTap open-id service, asked for the "OUID" of this app's package and signature. */
class OaidSupportChecker {
    fun isSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.heytap.openid", 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun getOaid(context: Context): String? {
        val connection = BlockingServiceConnection()
        val intent = Intent("action.com.heytap.openid.OPEN_ID_SERVICE")
            .setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService")
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try { context.unbindService(connection) } catch (_: Exception) {}
            return null
        }
        return try {
            val binder = connection.takeBinder() ?: return null
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.heytap.openid.IOpenID")
                data.writeString(context.packageName)
                data.writeString(signatureSha1(context))
                data.writeString("OUID")
                binder.transact(1, data, reply, 0)
                reply.readException()
                reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try { context.unbindService(connection) } catch (_: Exception) {}
        }
    }

    @Suppress("DEPRECATION")
    private fun signatureSha1(context: Context): String {
        val signatures = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        val digest = MessageDigest.getInstance("SHA1").digest(signatures!![0].toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    companion object {
        @JvmField
        val DEFAULT = OaidSupportChecker()
    }
}

/** Channel 11 (vivo): the identifier provider, present where persist.sys.identifierid.supported is "1". */
object MsaSupportChecker {
    @JvmField
    var supported = false

    fun getInstance(context: Context): MsaSupportChecker {
        supported = AppUtils.getSystemProperty("persist.sys.identifierid.supported") == "1"
        return this
    }

    fun readOaid(context: Context): String? =
        context.contentResolver.query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)?.use {
            if (it.moveToNext()) it.getString(it.getColumnIndex("value")) else null
        }
}

/** The other makers (Xiaomi and its brands): the system id provider, reached by reflection. */
object ReflectiveIdentifier {
    @JvmField
    val providerClass: Class<*>? = try {
        Class.forName("com.android.id.impl.IdProviderImpl")
    } catch (e: Exception) {
        null
    }

    @JvmField
    val providerInstance: Any? = try {
        providerClass?.getDeclaredConstructor()?.newInstance()
    } catch (e: Exception) {
        null
    }

    @JvmField
    val getOaidMethod: Method? = try {
        providerClass?.getMethod("getOAID", Context::class.java)
    } catch (e: Exception) {
        null
    }
}
