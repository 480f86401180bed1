/*
 * Parses a JSON download reply into a return code, a success flag, a click id and a destination
 * link.
 */
package clean

import org.json.JSONException
import org.json.JSONObject

class DownloadResponse private constructor() {
    var retCode = 0
        private set
    var success = false
        private set
    lateinit var clickid: String
        private set
    lateinit var dstlink: String
        private set

    companion object {
        /**
         * Returns null on malformed JSON, a missing ret, a missing data object, or a missing
         * clickid or dstlink. success is true only when ret is 0.
         */
        fun parse(jsonString: String): DownloadResponse? {
            return try {
                val jsonObj = JSONObject(jsonString)
                val response = DownloadResponse()
                response.retCode = jsonObj.getInt("ret")
                response.success = response.retCode == 0
                val dataObj = jsonObj.optJSONObject("data") ?: return null
                response.clickid = dataObj.getString("clickid")
                response.dstlink = dataObj.getString("dstlink")
                response
            } catch (e: JSONException) {
                null
            }
        }
    }
}
