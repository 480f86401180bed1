/*
 * Supplies the settings for the first home-page ad slot. Its placement and unit ids are read from
 * juhe_main_ads_config.prop, and each is an empty string when its key is absent.
 */
package clean;

/**
 * @description 首页广告
 */
public class MainFirstAdConfig implements AdSlotConfig {


  public AdEvent.AdEventBuilder adSource =
      AdEvent.createPageEvent("main_first", null);


  @Override public String getPlacementId() {
    String  pid = PropConfig.getString(AppContextHolder.getContext(),
        "juhe_main_ads_config.prop", "home_top_ad_first_pid", "");

    return pid;
  }
  @Override
  public String getAdUnitId() {
    String code = PropConfig.getString(AppContextHolder.getContext(),
        "juhe_main_ads_config.prop", "home_top_ad_first_code", "");

    return code;
  }

  @Override
  public AdEvent.AdEventBuilder getReportBuilder() {
    // Each call sets the placement id on the one shared builder and returns that same builder, so
    // the report carries the id read at that moment.
    return adSource
        .setPositionId(getPlacementId());
  }

  @Override
  public String getCacheKey() {
    return "main_first";
  }

  @Override
  public int getTemplateType() {
    return 0;
  }

  @Override
  public int getWidth() {
    return 0;
  }

  @Override
  public int getHeight() {
    return 32;
  }

  @Override
  public boolean isMuted() {
    return false;
  }
}
