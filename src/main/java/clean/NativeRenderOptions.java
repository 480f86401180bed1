/*
 * View ids and display settings for rendering a native ad, made with NativeRenderOptionsBuilder
 * and read by NativeAdWrapper.prepare, which builds a ViewBinding from its container and itself.
 * build copies each builder field into a final field of a new instance. The extras map is shared
 * by reference with the builder's current map rather than copied.
 */
package clean;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeRenderOptions {
  public final int flags;
  public final int titleId;
  public final int textId;
  public final int iconId;
  public final int mediaId;
  public final int ctaId;
  public final Map<String, Integer> extras;
  public final ViewGroup container;
  public final String tag;
  public final int adChoicesId;
  public final Bitmap logo;
  public final int timeoutSec;
  public final boolean clickable;
  public final int layoutId;
  private NativeRenderOptions(NativeRenderOptionsBuilder builder) {
    flags = builder.flags;
    titleId = builder.titleId;
    textId = builder.textId;
    iconId = builder.iconId;
    mediaId = builder.mediaId;
    ctaId = builder.ctaId;
    // Because setExtras installs a fresh copy, a later setExtras on the same builder does not
    // change options already built.
    extras = builder.extras;
    container = builder.container;
    tag = builder.tag;
    adChoicesId = builder.adChoicesId;
    logo = builder.logo;
    timeoutSec = builder.timeoutSec;
    clickable = builder.clickable;
    layoutId = builder.layoutId;
  }

  public static final class NativeRenderOptionsBuilder {
    private int titleId;
    private int textId;
    private int iconId;
    private int mediaId;
    private int ctaId;
    /**
     * This empty-map initializer is replaced in the constructor by a mutable HashMap.
     */
    private Map<String, Integer> extras = Collections.emptyMap();
    private ViewGroup container;
    /**
     * tag is set only together with the icon id by setIconIdWithTag; otherwise it stays null.
     */
    private String tag;
    private int adChoicesId;
    private Bitmap logo;
    /**
     * timeoutSec defaults to 60, and clickable to false, when their setters are not called.
     */
    private int timeoutSec = 60;
    private boolean clickable = false;
    /**
     * No setter writes layoutId, so built options always carry 0.
     */
    private int layoutId = 0;

    /**
     * Always 0; it is final and set only in the constructor.
     */
    private final int flags;

    public NativeRenderOptionsBuilder(ViewGroup container) {
      this.container = container;
      flags = 0;
      extras = new HashMap<>();
    }

    public final NativeRenderOptionsBuilder setTitleId(int titleId) {
      this.titleId = titleId;
      return this;
    }

    public final NativeRenderOptionsBuilder setTextId(int id) {
      textId = id;
      return this;
    }

    public final NativeRenderOptionsBuilder setIconId(int id) {
      iconId = id;
      return this;
    }

    public final NativeRenderOptionsBuilder setIconIdWithTag(int id, String tag) {
      iconId = id;
      this.tag = tag;
      return this;
    }

    public final NativeRenderOptionsBuilder setMediaId(int id) {
      mediaId = id;
      return this;
    }

    public final NativeRenderOptionsBuilder setCtaId(int id) {
      ctaId = id;
      return this;
    }

    public final NativeRenderOptionsBuilder setExtras(Map<String, Integer> extras) {
      // Copies the given map, so later changes by the caller do not reach the builder; a null map
      // throws NullPointerException.
      this.extras = new HashMap<>(extras);
      return this;
    }

    public final NativeRenderOptionsBuilder setAdChoicesId(int id) {
      adChoicesId = id;
      return this;
    }

    public final NativeRenderOptions build() {
      return new NativeRenderOptions(this);
    }

    public final NativeRenderOptionsBuilder setLogo(Bitmap logo) {
      this.logo = logo;
      return this;
    }

    public final NativeRenderOptionsBuilder setTimeoutSec(int timeoutSec) {
      this.timeoutSec = timeoutSec;
      return this;
    }

    public final NativeRenderOptionsBuilder setClickable(boolean clickable) {
      this.clickable = clickable;
      return this;
    }
  }
}
