/*
 * Wraps one express ad and the SplashAdLoader that fetches it. The constructor registers this
 * wrapper with the loader, and the ExpressAd itself is supplied through setAd. Until then, queries
 * return false or empty strings, and show, destroyAd and the listener setters do nothing. release
 * drops the loader, so later load calls are ignored.
 */
package clean;

import android.content.Context;

public class ExpressAdWrapper extends AdInstance {
    private SplashAdLoader loader;
    private ExpressAd ad;
    private ExpressAdConfig options;

    // 构造函数
    public ExpressAdWrapper(Context context, String unitId, String placementId,
                            ExpressAdConfig options) {
      loader = new SplashAdLoader(context, unitId, placementId, options);
      this.options = options;
      loader.setSplashAd(this);
    }

    // 是否显示
    public boolean isDisplayed() {
        if (ad != null) {
            return ad.isDisplayed();
          }
          return false;
    }

    // 是否过期
    public boolean isExpired() {
      if (ad != null) {
        return ad.isExpired();
      }
      return false;
    }

	public String getSourceTag() {
		if (ad != null) {
			return ad.sourceTag;
		}
        return "";
	}

	public String getSourceTypeTag() {
		if (ad != null) {
			return ad.sourceTypeTag;
		}
		return "";
	}

	public String getPlacementId() {
		if (ad != null) {
			return ad.mPlacementId;
		}
		return "";
	}

    // 展示广告
    public void show() {
      // Both the ad and the config are needed, since the ad is shown inside the config's
      // container.
      if (ad != null && options != null) {
        ad.show(options.getContainer());
      }
    }

    // 广告加载
   public void load() {
      if (loader != null) {
        loader.load();
      }
   }

   public void setLoadListener(ExpressLoadListener listener) {
    if (loader != null) {
      loader.setLoadListener(listener);
    }
  }

    // 销毁底层广告
    public void destroyAd() {
      // Destroys only the underlying ad and keeps the reference, so later calls still reach it.
      if (ad != null) {
        ad.destroy();
      }
    }

    public void release() {
      // The null check makes a second release a no-op.
      if (loader != null) {
        loader.release();
        loader = null;
      }
    }

  public void setEventListener(SplashActionListener listener) {
      // A listener set before setAd is dropped, so set it after the ad is available.
      if (ad != null) {
        ad.setEventListener(listener);
      }
  }

  public void setAd(ExpressAd ad) {
    this.ad = ad;
  }

  public void setDownloadListener(SplashEventListener listener) {
    if (ad != null) {
      ad.setDownloadEventListener(listener);
    }
  }

  public ExpressAd getAd() {
    return ad;
  }
}
