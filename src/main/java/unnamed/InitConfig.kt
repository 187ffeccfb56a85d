package unnamed

import org.json.JSONObject

/**
 * The init strategy of the report server ("/einit"), as InitConfigLoader caches it under
 * "key_init_config": attribution ids, the extra content and the AppLog keys (jkey, jappkey).
 */
class InitConfig {
    @JvmField var ma: String = ""
    @JvmField var channel: String = ""
    @JvmField var cpid: String = ""
    @JvmField var aid: String = ""
    @JvmField var cid: String = ""
    @JvmField var promotionName: String = ""
    @JvmField var projectName: String = ""
    @JvmField var adCpName: String = ""
    @JvmField var adAName: String = ""
    @JvmField var content: String = ""
    @JvmField var jkey: String = ""
    @JvmField var jappKey: Any? = null

    /** The ad ids under the names the request parameters report them by. */
    val adCpid: String
        get() = cpid
    val adAid: String
        get() = aid
    val adCid: String
        get() = cid

    companion object {
        /** Reads the keys InitConfigLoader writes; a missing key is "". */
        @JvmStatic
        fun parse(json: JSONObject): InitConfig = InitConfig().apply {
            ma = json.optString("ma")
            channel = json.optString("channel")
            cpid = json.optString("cpid")
            aid = json.optString("aid")
            cid = json.optString("cid")
            promotionName = json.optString("promotion_name")
            projectName = json.optString("project_name")
            adCpName = json.optString("ad_cpname")
            adAName = json.optString("ad_aname")
            content = json.optString("content")
            jkey = json.optString("jkey")
            jappKey = json.optString("jappkey")
        }

        /** The server answer carries the same keys as the cached copy. */
        @JvmStatic
        fun fromJson(json: JSONObject): InitConfig = parse(json)
    }
}
