/*
 * Phases of a tracked event, each carrying a label string.
 */
package clean;

/**
 * 事件状态
 */
public enum StatPhase {

    /**
     * 事件状态者处于开始
     */
    START("stat"),

    /**
     * 事件处于结束状态
     */
    DONE("done"),

    /**
     * 被安装
     */
    INSTALLED("install");

    String label;

    StatPhase(String label) {
        this.label = label;
    }
}
