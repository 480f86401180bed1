/*
 * Loads an interstitial image ad through SspAdLoader and delivers it to a caller's LoadCallback.
 * The constructors fix the ad type to INTERSTITIAL_IMAGE. loadAd passes the stored positionId to
 * the two-argument loadAd, and LoadCallbackAdapter wraps each loaded AdOffer in an
 * SspInterstitialAd that is ready to show.
 */
package clean

import android.content.Context

class InterstitialImageAd : SspAdLoader {

  constructor(context: Context, positionId: String, placementId: String) : this(context, positionId, placementId, null)

  constructor(mContext: Context, mPositionId: String, mPlacementId: String, mPackageName: String?)
      : super(mContext, mPlacementId, AdTypes.AdType.INTERSTITIAL_IMAGE, mPackageName) {
    this.context = mContext
    this.positionId = mPositionId
    this.placementId = mPlacementId
    this.packageName = mPackageName
  }


  private val context: Context
  private val positionId: String
  private val placementId: String
  private val packageName: String?

  fun loadAd(listener: LoadCallback) {
    loadAd(this.positionId, LoadCallbackAdapter(listener))
  }

  /**
   * Only logs; nothing is released here.
   */
  fun destroy() {
    if (DebugFlag.DEBUG) {
      android.util.Log.d("SspLibAA", "destroy(): ")
    }
  }

  class LoadCallbackAdapter(private val loadCallback: LoadCallback) : AdLoadListener {

    override fun onLoadSuccess(sspAdOffer: AdOffer?) {
      loadCallback.loadSuccess(SspInterstitialAd(sspAdOffer))
    }

    override fun onLoadFailure(errorMsg: String?, errorCode: Int) {
      loadCallback.loadFail(errorMsg, errorCode)
    }
  }
}
