/*
 * Load options built with LoadConfigBuilder. The config holds its builder and reads its fields on
 * each call, so setters applied after build still show through. Besides the AdOptions interface,
 * it exposes size limits, padding, playback, retry, load mode and flags.
 */
package clean;

public class AdLoadConfig implements AdOptions {
  private LoadConfigBuilder builder;

  AdLoadConfig(LoadConfigBuilder builder) {
    this.builder = builder;
  }

  @Override
  public boolean isDebug() {
    return builder.debug;
  }

  @Override
  public long getTimeout() {
    return builder.timeout;
  }

  /**
   * Auto refresh is driven by cacheEnabled, which defaults to true, so this is true unless
   * setCacheEnabled(false) was called.
   */
  @Override
  public boolean isAutoRefresh() {
    return builder.cacheEnabled;
  }

  @Override
  public AdType getFormat() {
    return builder.format;
  }

  public int getMaxRetry() {
    return builder.maxRetry;
  }

  @Override
  public boolean isVideoEnabled() {
    // videoEnabled has no setter, so this is always false.
    return builder.videoEnabled;
  }

  @Override
  public int getAdCount() {
    return builder.adCount;
  }

  public int getMinWidth() {
    return builder.minWidth;
  }

  public int getMinHeight() {
    return builder.minHeight;
  }

  public int getPadding() {
    return builder.padding;
  }

  public boolean isAutoPlay() {
    return builder.autoPlay;
  }

  public int getLoadMode() {
    return builder.loadMode;
  }

  public int getFlags() {
    return builder.flags;
  }

  public boolean isMuted() {
    return builder.muted;
  }



  public static final class LoadConfigBuilder {
    private boolean debug = false;
    /**
     * Default timeout of 20000 ms, that is 20 s, used when setTimeout is not called.
     */
    private long timeout = 20000L;
    private boolean cacheEnabled = true;
    private AdType format;
    /**
     * maxRetry, loadMode and flags default to 0 when their setters are not called.
     */
    private int maxRetry;
    private boolean videoEnabled;
    /**
     * adCount starts at 1 and is only changed by setCount.
     */
    private int adCount = 1;
    private boolean autoPlay = false;

    /**
     * Size limits and padding default to 0 unless their setters are called.
     */
    private int minWidth = 0;
    private int minHeight = 0;
    private int padding = 0;
    private boolean muted = false;
    private int loadMode;
    private int flags;

    public LoadConfigBuilder(AdType format) {
      this.format = format;
    }

    public final LoadConfigBuilder setTimeout(long millis) {
      timeout = millis;
      return this;
    }

    public final LoadConfigBuilder setDebug(boolean flag) {
      debug = flag;
      return this;
    }

    public final LoadConfigBuilder setMuted(boolean muted) {
      this.muted = muted;
      return this;
    }

    /**
     * Stored as given, with no range check, so zero or negative counts pass through unchanged.
     */
    public final LoadConfigBuilder setCount(int count) {
      adCount = count;
      return this;
    }

    public final LoadConfigBuilder setAutoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
    }

    /**
     * No bound is applied here; the value is read back unchanged through getMaxRetry.
     */
    public final LoadConfigBuilder setMaxRetry(int count) {
      maxRetry = count;
      return this;
    }

    public final LoadConfigBuilder setCacheEnabled(boolean enabled) {
      this.cacheEnabled = enabled;
      return this;
    }

    public final LoadConfigBuilder setMinWidth (int minWidth) {
      this.minWidth = minWidth;
      return this;
    }

    public final LoadConfigBuilder setMinHeight(int minHeight) {
      this.minHeight = minHeight;
      return this;
    }

    public final LoadConfigBuilder setPadding(int padding) {
      this.padding = padding;
      return this;
    }

    public final LoadConfigBuilder setLoadMode(int loadMode) {
      this.loadMode = loadMode;
      return this;
    }

    public final LoadConfigBuilder setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    public final AdLoadConfig build() {
      return new AdLoadConfig(this);
    }
  }
}
