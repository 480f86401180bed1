/*
 * Supplies the settings for the other home-page ad slots. The ids come from the
 * home_top_ad_other_pid and home_top_ad_code keys of juhe_main_ads_config.prop, with an empty
 * string when a key is absent.
 */
package clean;

/**
 * @description 首页广告
 */
public class MainOtherAdConfig implements AdSlotConfig {


  public AdEvent.AdEventBuilder adSource =
      AdEvent.createPageEvent("main_other", null);


  @Override public String getPlacementId() {
    String  pid = PropConfig.getString(AppContextHolder.getContext(),
        "juhe_main_ads_config.prop", "home_top_ad_other_pid", "");

    return pid;
  }
  @Override
  public String getAdUnitId() {
    String code = PropConfig.getString(AppContextHolder.getContext(),
        "juhe_main_ads_config.prop", "home_top_ad_code", "");

    return code;
  }

  @Override
  public AdEvent.AdEventBuilder getReportBuilder() {
    // Changes and returns the shared adSource builder, setting its position to the placement id
    // read on this call.
    return adSource
        .setPositionId(getPlacementId());
  }

  @Override
  public String getCacheKey() {
    return "main_other";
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
