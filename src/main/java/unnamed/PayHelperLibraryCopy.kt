package unnamed

import android.content.Context

// Moved out of PayHelper: copies of Alipay SDK internals (the order record builder and the cashier
// log session helpers) that nothing in the app calls; they need library-internal classes no file
// holds (PayRecord, PayLogSession, PayLogger, LogFileWriter, LogStore), so this file stays out of the build.
object PayHelperLibraryCopy {
    @JvmStatic
    fun buildPayRecord(): PayRecord? {
        return try {

            PayRecord.build(ORDER_EXTINFO_NP, System.currentTimeMillis(), RecordId(AppContextHolder2.getInstance().getRecordIdText()), (synchronized(StringResolver::class.java) {
                PrefsHelper.getSequence(
                    AppContextHolder2.getInstance().context as Context, SEQ_ID_KEY_V
                )
            }).toInt().toShort(), ToastUtils2())
        } catch (e: Exception) {
            try {
                PayRecord.build(ORDER_EXTINFO_EX, 0L, RecordId(""), 0, ToastUtils2())
            } catch (e1: Exception) {
                null
            }
        }
    }

    /**
     * 记录业务类日志。
     */
    @JvmStatic
    fun logBiz(session: PayLogSession?, message: String) {
        if (session == null) return
        session.logger.add(LOG_GROUP_BIZ, message)
    }

    /**
     * 拼接 `key|value` 后记录日志。
     */
    @JvmStatic
    fun logKeyValue(session: PayLogSession?, group: String, key: String, value: String) {
        if (session == null) return
        session.logger.add(group, "$key|$value")
    }

    /**
     * 将异常堆栈写入支付日志会话。
     */
    @JvmStatic
    fun logThrowable(session: PayLogSession?, group: String, message: String, throwable: Throwable) {
        if (session == null) return
        session.logger.addDetail(group, message, PayLogger.stackTraceOf(throwable))
    }

    /**
     * 将异常信息和业务消息一起写入日志。
     */
    @JvmStatic
    fun logThrowableWithMessage(session: PayLogSession?, message: String, throwable: Throwable, fallbackLabel: String) {
        if (session == null) return
        session.logger.addDetail(LOG_GROUP_BIZ, message, "${fallbackLabel}: ${PayLogger.stackTraceOf(throwable)}")
    }


    /**
     * 将支付日志持久化。
     */
    @JvmStatic
    @Synchronized
    fun persistLog(context: Context?, session: PayLogSession?, group: String, message: String) {
        try {
            if (context == null || session == null) return
            LogFileWriter.write(context, session.logger.buildKey(group), message)
        } catch (throwable: Throwable) {
            ErrorReporter.report(throwable)
        }
    }

    @JvmStatic
    fun logWithTag(session: PayLogSession?, group: String, key: String, value: String) {
        if (session == null) return
        session.logger.addDetail(group, key, value)
    }

    @JvmStatic
    @Synchronized
    fun persistLogAsync(context: Context?, session: PayLogSession?, group: String, message: String) {
        if (context == null || session == null) return
        LogStore.save(context, session.logger, group, message)
    }

    private const val SEQ_ID_KEY_V = "alipay_cashier_ap_seq_v"
    private const val ORDER_EXTINFO_EX = "EX"
    private const val ORDER_EXTINFO_NP = "NP"
    private const val LOG_GROUP_BIZ = "biz"
}
