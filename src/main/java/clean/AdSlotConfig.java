/*
 * Describes one ad slot: ids, cache key, template, size, mute flag and event builder.
 */
package clean;

public interface AdSlotConfig {
    String getPlacementId();

    String getAdUnitId();

    String getCacheKey();

    /**
     * 模板类型
     */
    int getTemplateType();

    /**
     * width <= 0 时不生效
     */
    int getWidth();

    /**
     * 小于0时按0处理
     */
    int getHeight();

    boolean isMuted();

    AdEvent.AdEventBuilder getReportBuilder();
}
