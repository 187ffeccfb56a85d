/*
 * Holds ad placement fields and a track state that setUserTrack mirrors under the key "u_t" into
 * both a lazily created JSONObject and a HashMap.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

class DataModel {
    var adUnitId: String = ""
    var trackState: ErrorReport2? = null
    var placement: String = ""
    var scene: String = ""
    var extra: String = ""
    var records: JSONArray = JSONArray()
    var counts: IntArray = IntArray(0)
    val jsonData: Any by lazy { JSONObject() }
    val mapData: Any by lazy { HashMap<String, Any?>() }

    constructor()

    /**
     * The copy shares the same records and counts objects, but setUserTrack fills the copy's own
     * JSON and map.
     */
    constructor(zDataModel: DataModel) {
        this.adUnitId = zDataModel.adUnitId
        this.placement = zDataModel.placement
        this.scene = zDataModel.scene
        this.extra = zDataModel.extra
        this.records = zDataModel.records
        this.counts = zDataModel.counts
        setUserTrack(zDataModel.trackState)
    }

    /**
     * For a null state the map gets an empty JSONObject.
     */
    fun setUserTrack(state: ErrorReport2?): Unit {
        (jsonData as JSONObject).put("u_t", state?.toJson())
        @Suppress("UNCHECKED_CAST")
        (mapData as HashMap<String, Any?>).put("u_t", state?.toJson() ?: JSONObject())
        this.trackState = state
    }
}
