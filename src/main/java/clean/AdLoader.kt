/*
 * Loads one placement's ad offer off the main thread and hands the result to an AdLoadListener on
 * the main thread. loadAd queues a LoadTask on ThreadPools.sspExecutor. The task builds the
 * request body and parser, runs RequestBuilder synchronously, sorts the outcome into success or a
 * failure code, and posts the callback. netTask works as a busy flag: it is set before the request
 * and cleared only inside the posted callback. A load that starts while it is set is dropped with
 * no callback.
 */
package clean

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

open class SspAdLoader(
    private var mContext: Context,
    private var mPlacementId: String,
    private var adType: AdTypes.AdType,
    private var extraInfo: String?
) {
    private var netTask: ReportRequestBody? = null
    private var mAdLoader: PlacementOfferParser? = null
    private var zeusResult: RequestResult<PlacementOfferResult>? = null
    private var mMainHandler = Handler(Looper.getMainLooper())

    private fun clearNetTask() {
        netTask = null
    }

    private inner class LoadTask(
        private val positionId: String,
        private val listener: AdLoadListener
    ) : Runnable {
        override fun run() {
            if (netTask == null) {
                if (DebugFlag.DEBUG) {
                    Log.d("SspLibAA", "load(): loading")
                }
                netTask = ReportRequestBody(mContext, extraInfo, mPlacementId)
                mAdLoader = PlacementOfferParser(adType, mPlacementId)

                zeusResult = RequestBuilder(mContext, netTask, mAdLoader, false).request()
                val responseData = zeusResult?.data
                var code = zeusResult?.code
                // A missing result or missing code becomes -1002, which mapErrorCode reports as
                // ZEUS_UNSPECIFIED_CODE.
                if (code == null) {
                    code = -1002
                }
                // Results are delivered to the listener on the main thread
                mMainHandler.post {
                    // Any nonzero code fails here before responseData is read, so -1 gives
                    // ERROR_NETWORK_ERROR and 5 gives ERROR_ZEUS_FAILED.
                    if (code != 0) {
                        listener.onLoadFailure(mapErrorCode(code), code!!)
                    } else {
                        if (responseData!!.isSuccess()) {
                            if (DebugFlag.DEBUG) {
                                Log.d("SspLibAA", "load data : isSucceed")
                            }
                            val sspOffer = responseData.getOffer()
                            if (sspOffer != null) {
                                // The caller's positionId is stored in the offer's extra field
                                // before delivery.
                                sspOffer.extra = positionId
                                listener.onLoadSuccess(sspOffer)
                            } else {
                                listener.onLoadFailure("sspAdOffer data parse failed,check data config", -1003)
                            }
                        } else {
                            if (DebugFlag.DEBUG) {
                                Log.d("SspLibAA", "load data : isFailed")
                            }
                            listener.onLoadFailure(responseData.getMessage(), responseData.getCode())
                        }
                    }
                    // Every path through the callback reaches this line after the listener has
                    // run, which frees the loader for the next request.
                    clearNetTask()
                }
            } else if (DebugFlag.DEBUG) {
                Log.d("SspLibAA", "load(): is loading can not request repeated")
            }
        }
    }

    /**
     * Returns at once; the result arrives later on the main thread, or never if a load is already
     * in flight.
     */
    fun loadAd(positionId: String, listener: AdLoadListener) {
        SdkManager.init(mContext)
        ThreadPools.sspExecutor.execute(LoadTask(positionId, listener))
    }

    /**
     * Any code other than -1, -2 and -1002 gets the generic ERROR_ZEUS_FAILED message.
     */
    private fun mapErrorCode(code: Int?): String {
        return when (code) {
            -1 -> "ERROR_NETWORK_ERROR"
            -2 -> "ERROR_HTTP_ERROR"
            -1002 -> "ZEUS_UNSPECIFIED_CODE"
            else -> "ERROR_ZEUS_FAILED"
        }
    }

    companion object
}
