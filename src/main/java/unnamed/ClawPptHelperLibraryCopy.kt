package unnamed

import android.content.Context
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.bytedance.ads.convert.BDConvert
import java.util.Collections
import java.util.Timer
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

// Moved out of ClawPptHelper: copies of library internals that nothing in the app calls (an empty
// result callback, datatransport cursor/encoder/component glue, Lottie value parsing, a retrofit
// RequestBody converter, render options, the Alipay device-report RPC and a conversion SDK play
// session timer, okio ByteString builders); they need library-internal classes no file holds, so this file stays out of the build.
object ClawPptHelperLibraryCopy : ResultCallback, EncoderConfigurer, ComponentFactory, ValueParser, BodyConverter,
    StatusCallback, StateTransformer, RenderOptions, CursorFunction {
    override fun onError(code: Int, message: String?) {}

    override fun onResult(result: JSONObject?) {}

    override fun onStart() {}

    @Throws(JSONException::class)
    fun reportLog(content: String?): Boolean {
        val client = rpcClient!!
        var success = false
        if (!AppKits.isEmpty(content)) {
            val service = client.bugTrackService
            if (service != null) {
                var response: String? = null
                try {
                    response = service.logCollect(AppKits.encode(content))
                } catch (e: Throwable) {
                    // a failed call is treated as no response
                }
                if (!AppKits.isEmpty(response)) {
                    success = JSONObject(response).get("success") as Boolean
                }
            }
        }
        return success
    }

    override fun apply(input: Any?): Any? {
        val cursor = input as Cursor
        val result = ArrayList<Any?>()
        while (cursor.moveToNext()) {
            val builder = TransportKey.builder()
            builder.setName(cursor.getString(1))
            builder.setPriority(PriorityMapper.fromValue(cursor.getInt(2)))
            val extras = cursor.getString(3)
            builder.extras = if (extras == null) null else Base64.decode(extras, 0)
            result.add(builder.build())
        }
        return result
    }

    override fun enableAnimation(enabled: Boolean): RenderOptions = this

    override fun onRetryFailed(result: Any?) {
        ReportLog.w("AppLogReporter", "retry fail,", result as JSONObject)
    }

    override fun reset(): RenderOptions = this

    override fun draw(canvas: Canvas): Boolean = true

    override fun create(container: DependencyContainer): Any {
        val creators = ArrayList(container.getAll(DelegateCreator::class.java))
        Checks.checkState(creators.isNotEmpty(), "No delegate creator registered.")
        Collections.sort(creators, DelegateComparator.INSTANCE)
        return DelegateProvider(container.get(Context::class.java) as Context, creators[0])
    }

    override fun convert(value: Any?): Any? = value as RequestBody

    override fun placeholder(drawable: Drawable?): RenderOptions = this

    override fun release() {}

    override fun enableCache(enabled: Boolean): RenderOptions = this

    @Throws(InterruptedException::class)
    fun reportDevice(params: DeviceReportParams): DeviceReportResult? {
        val request = DataReportRequest()
        request.os = params.os
        request.rpcVersion = params.rpcVersion
        request.bizType = "1"
        request.bizData = HashMap()
        request.bizData["apdid"] = params.apdid
        request.bizData["apdidToken"] = params.apdidToken
        request.bizData["umidToken"] = params.umidToken
        request.bizData["dynamicKey"] = params.dynamicKey
        @Suppress("UNCHECKED_CAST")
        request.deviceData = params.deviceData as Map<String, String>?
        val client = rpcClient!!
        var result: DeviceReportResult? = null
        if (client.dataReportService != null) {
            DeviceRpcClient.lastReportResult = null
            Thread(RpcReportTask(1, client, request)).start()
            // poll for the asynchronous answer, at most 300 seconds
            var remaining = 300000
            while (DeviceRpcClient.lastReportResult == null && remaining >= 0) {
                Thread.sleep(50L)
                remaining -= 50
            }
        }
        val reportResult = DeviceRpcClient.lastReportResult
        val output = DeviceReportResult()
        output.success = false
        output.resultCode = ""
        output.apseDegrade = ""
        if (reportResult != null) {
            output.success = reportResult.success
            output.resultCode = reportResult.resultCode
            val resultData = reportResult.resultData
            if (resultData != null) {
                output.apdid = resultData["apdid"]
                output.apdidToken = resultData["apdidToken"]
                output.dynamicKey = resultData["dynamicKey"]
                output.timeInterval = resultData["timeInterval"]
                output.webrtcUrl = resultData["webrtcUrl"]
                output.extraInfo = ""
                val drmSwitch = resultData["drmSwitch"]
                if (AppKits.isNotEmpty(drmSwitch)) {
                    if (drmSwitch!!.length > 0) {
                        output.drmFirst = "" + drmSwitch[0]
                    }
                    if (drmSwitch.length >= 3) {
                        output.drmThird = "" + drmSwitch[2]
                    }
                }
                if (resultData.containsKey("apse_degrade")) {
                    output.apseDegrade = resultData["apse_degrade"]
                }
            }
            result = output
        }
        return result
    }

    @Synchronized
    fun restartPlaySession() {
        playSessionTimer?.cancel()
        val convert = BDConvert.INSTANCE
        if (convert.getConfig().b) {
            Log.d("Convert:PlaySession", "cancelPlaySessionEvent")
        }
        playSessionTimer = Timer()
        val task = PlaySessionTask(1)
        playSessionTimer?.schedule(task, 60000L, 60000L)
        if (convert.getConfig().b) {
            Log.d("Convert:PlaySession", "startPlaySessionEvent")
        }
    }

    override fun transform(state: RenderState, context: RenderContext): RenderState = state

    override fun parse(reader: JsonInput, scale: Float): Any = JsonValues.readFloat(reader) * scale

    override fun configure(config: EncoderRegistry) {
        val registry = config as JsonEncoderRegistry
        registry.register(BatchPayload::class.java, BatchPayloadEncoder.INSTANCE)
        registry.register(BatchPayloadValue::class.java, BatchPayloadEncoder.INSTANCE)
        registry.register(RequestPayload::class.java, RequestPayloadEncoder.INSTANCE)
        registry.register(RequestPayloadValue::class.java, RequestPayloadEncoder.INSTANCE)
        registry.register(ClientPayload::class.java, ClientPayloadEncoder.INSTANCE)
        registry.register(ClientPayloadValue::class.java, ClientPayloadEncoder.INSTANCE)
        registry.register(DevicePayload::class.java, DevicePayloadEncoder.INSTANCE)
        registry.register(DevicePayloadValue::class.java, DevicePayloadEncoder.INSTANCE)
        registry.register(EventPayload::class.java, EventPayloadEncoder.INSTANCE)
        registry.register(EventPayloadValue::class.java, EventPayloadEncoder.INSTANCE)
        registry.register(NetworkPayload::class.java, NetworkPayloadEncoder.INSTANCE)
        registry.register(NetworkPayloadValue::class.java, NetworkPayloadEncoder.INSTANCE)
    }

        @JvmField
        var rpcClient: DeviceRpcClient? = null

        @JvmField
        var playSessionTimer: Timer? = null

        @JvmField
        val cursorMapper = ClawPptHelper()

        @JvmField
        val encoderConfigurer = ClawPptHelper()

        @JvmField
        val componentFactory = ClawPptHelper()

        @JvmField
        val bodyConverter = ClawPptHelper()

        @JvmField
        val primaryHandler = IndexedHandler(0)

        @JvmField
        val secondaryHandler = IndexedHandler(1)

        @JvmField
        val retryCallback = ClawPptHelper()

        @JvmField
        val renderOptions = ClawPptHelper()

        @JvmField
        val valueParser = ClawPptHelper()

        @JvmField
        val defaultAction = IndexedAction(0)

        @JvmStatic
        fun byteSequenceOf(bytes: ByteArray): ByteSequence {
            val length = bytes.size
            CommonUtils.checkOffsetAndCount(bytes.size, 0, length)
            return ByteSequence(bytes.copyOfRange(0, length))
        }

        /** Decodes standard or URL-safe Base64; returns null on malformed input. */
        @JvmStatic
        fun decodeBase64(text: String): ByteSequence? {
            var limit = text.length
            while (limit > 0) {
                val ch = text[limit - 1]
                if (ch != '=' && ch != '\n' && ch != '\r' && ch != ' ' && ch != '\t') {
                    break
                }
                limit--
            }
            val outSize = (limit * 6L / 8L).toInt()
            var out = ByteArray(outSize)
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                val ch = text[pos].code
                val bits: Int = when {
                    ch in 65..90 -> ch - 65
                    ch in 97..122 -> ch - 71
                    ch in 48..57 -> ch + 4
                    ch == 43 || ch == 45 -> 62
                    ch == 47 || ch == 95 -> 63
                    ch == 10 || ch == 13 || ch == 32 || ch == 9 -> {
                        pos++
                        continue
                    }
                    else -> return null
                }
                word = (word shl 6) or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }
            when (inCount % 4) {
                1 -> return null
                2 -> out[outCount++] = ((word shl 12) shr 16).toByte()
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            if (outCount != outSize) {
                out = out.copyOf(outCount)
            }
            return ByteSequence(out)
        }

        @JvmStatic
        fun decodeHex(hex: String): ByteSequence {
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val size = hex.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val offset = i * 2
                val high = HexDigits.valueOf(hex[offset]) shl 4
                bytes[i] = (HexDigits.valueOf(hex[offset + 1]) + high).toByte()
            }
            return ByteSequence(bytes)
        }

        @JvmStatic
        fun encodeUtf8(text: String): ByteSequence {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val sequence = ByteSequence(bytes)
            sequence.utf8Text = text
            return sequence
        }
}
