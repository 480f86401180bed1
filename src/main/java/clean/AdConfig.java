/*
 * Ad options built through Builder. AdConfig keeps a reference to its builder and reads the
 * builder's fields on each call, so a setter called after build also changes the built config. The
 * ad count is fixed at 1 and debug at false. The static helpers forward cloud configuration
 * lookups to PropConfig.
 */
package clean;

public class AdConfig implements AdOptions {
    private Builder builder;

    AdConfig(Builder builder) {
        this.builder = builder;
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
    // Builder has no setter for videoEnabled, so this stays false.
    return builder.videoEnabled;
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  @Override
  public boolean isAutoRefresh() {
    return builder.autoRefresh;
  }

  @Override
  public AdType getFormat() {
    return builder.format;
  }

  /**
   * A value of a .prop file of the cloud configuration (see PropConfig), or the default.
   */
  public static String getString(android.content.Context context, String file, String key, String defValue) {
    return PropConfig.getString(context, file, key, defValue);
  }

  /**
   * Integer counterpart of getString, delegated to PropConfig with the same file, key and default.
   */
  public static int getInt(android.content.Context context, String file, String key, int defValue) {
    return PropConfig.getInt(context, file, key, defValue);
  }

  /**
   * Long counterpart of getString, delegated to PropConfig in the same way.
   */
  public static long getLong(android.content.Context context, String file, String key, long defValue) {
    return PropConfig.getLong(context, file, key, defValue);
  }

  public static final class Builder {
        /**
         * Defaults to 0 when setTimeout is never called.
         */
        private long timeout;

       private AdType format;
       private boolean videoEnabled;
       private boolean autoRefresh;

        public Builder(AdType format) {
          this.format = format;
        }

        public final Builder setTimeout(long millis) {
            timeout = millis;
            return this;
        }

        public final Builder setAutoRefresh(boolean enabled) {
            autoRefresh = enabled;
            return this;
        }

        public final AdConfig build() {
            return new AdConfig(this);
        }
    }
}
