/*
 * Options for express ads, built with ExpressAdConfigBuilder. The config reads its builder's
 * fields on each call. The ad count is fixed at 1, debug at false and auto refresh at true. The
 * container is where ExpressAdWrapper.show places the ad.
 */
package clean;

import android.view.View;
import android.view.ViewGroup;

public class ExpressAdConfig implements AdOptions {
	private ExpressAdConfigBuilder builder;

	ExpressAdConfig(ExpressAdConfigBuilder b) {
		builder = b;
	}

  @Override
  public long getTimeout() {
    return builder.timeout;
  }

  @Override
  public int getAdCount() {
    return 1;
  }

  @Override
  public boolean isVideoEnabled() {
    return builder.autoClose;
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  @Override
  public boolean isAutoRefresh() {
    return true;
  }

  @Override
  public AdType getFormat() {
    return builder.format;
  }

  public ViewGroup getContainer() {
    return builder.container;
	}

	public View getView() {
		return builder.view;
	}

	public static final class ExpressAdConfigBuilder {
    /**
     * Timeout defaults to 0 when setTimeout is not called.
     */
    private long timeout;

    private AdType format;
    private boolean autoClose;
    private ViewGroup container;
    private View view;

    public ExpressAdConfigBuilder(AdType format) {
      this.format = format;
    }

    public final ExpressAdConfigBuilder setTimeout(long millis) {
      timeout = millis;
      return this;
    }

    public final ExpressAdConfigBuilder setContainer(ViewGroup container) {
      this.container = container;
      return this;
    }

      public final ExpressAdConfig build() {
          return new ExpressAdConfig(this);
      }
  }
}
