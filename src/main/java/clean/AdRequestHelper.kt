/*
 * Builds the JSON body of an ad request from device, network, location and identifier data, and
 * parses the server's reply into ad offers grouped by placement. buildRequestJson tags each
 * request with a fresh random requestId, and parseAdOffers skips that same key when it walks the
 * reply's top-level entries. Neither method keeps state between calls.
 */
package clean

import android.content.Context
import android.text.TextUtils
import org.json.JSONObject
import java.util.UUID

object AdRequestHelper {

    val DEBUG = false

    /**
     * Returns null for a null input or when any entry is malformed, since one exception aborts the
     * whole parse. Each key other than requestId must hold an object whose adorder array starts
     * with an array of offers, and only that first array is read. For
     * {"requestId":"r","p1":{"adorder":[[a,b]]}} the result is {p1=[offer(a), offer(b)]}, kept in
     * the reply's key order.
     */
    fun parseAdOffers(jsonObject: JSONObject?, adType: AdTypes.AdType): Map<String, List<AdOffer>>? {
        if (jsonObject == null) {
            return null
        }
        try {
            val map = LinkedHashMap<String, List<AdOffer>>()
            for (key in jsonObject.keys()) {
                if (key == "requestId") continue
                val adPlacementId = key
                val dataObj = jsonObject.getJSONObject(key)
                val adOrders = dataObj.getJSONArray("adorder")
                val adOfferList = adOrders.getJSONArray(0)
                val adOffers = ArrayList<AdOffer>()
                for (n in 0 until adOfferList.length()) {
                    val adObj = adOfferList.getJSONObject(n)
                    val adOffer = AdOffer.parse(key, adObj, adType)
                    adOffers.add(adOffer)
                }
                map[adPlacementId] = adOffers
            }
            return map
        } catch (e: Exception) {
            return null
        }
    }

    fun buildRequestJson(context: Context, placementId: String, packageName: String?): JSONObject {
        // putOpt skips null values, so a helper returning null leaves its key out.
        val jSonData = JSONObject(AdDeviceInfo.getDeviceInfoJson(context))
        jSonData.putOpt("net", AdDeviceInfo.getNetworkType(context))
        jSonData.putOpt("localTime", AdDeviceInfo.getTimestamp())
        jSonData.putOpt("localZone", AdDeviceInfo.getUptimeMinutes())
        jSonData.putOpt("requestId", UUID.randomUUID().toString())
        AdDeviceInfo.isDebugMode()
        jSonData.putOpt("COPPA", "0")
        jSonData.putOpt("adpid", placementId)
        jSonData.putOpt("imei", AdDeviceInfo.getDeviceId(context))
        jSonData.putOpt("mac", DeviceUtils.getMacAddress())
        jSonData.putOpt("deviceType", 0)
        jSonData.putOpt("orientation", DeviceUtils.getOrientation(context))
        if (!TextUtils.isEmpty(packageName)) {
            jSonData.putOpt("packageName", packageName)
        } else {
            jSonData.putOpt("packageName", AdDeviceInfo.getPackageName(context))
        }
        val latitude: String? = SdkManager.locationProvider.getLocation(context)?.latitude.toString()

        val longitude: String? = SdkManager.locationProvider.getLocation(context)?.longitude.toString()

        if (DEBUG) {
            android.util.Log.d("SspJson", ": current latitude=$latitude")
            android.util.Log.d("SspJson", ": current longitude=$longitude")
        }
        jSonData.putOpt("geo_lat", latitude)
        jSonData.putOpt("geo_lon", longitude)
        try {
            val oaid = OaidFetcher.getOaid()
            // Only a non-empty OAID other than "N/A" is sent, and any exception leaves the key
            // absent.
            if (null != oaid && oaid.length > 0 && oaid != "N/A") {
                jSonData.putOpt("oaid", oaid)
            }
        } catch (e: Exception) {
        }
        return jSonData
    }
}
