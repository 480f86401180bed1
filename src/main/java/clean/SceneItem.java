package clean;

import android.content.Intent;

/**
 * One out-of-app scene: what it shows, what its button opens and how often it may come.
 */
public class SceneItem {
    public String key;
    public String bigTitle;
    public String subTitle;
    public String buttonText;
    public String unit;
    public String value;
    public String tag;
    public Intent intent;
    public int priority;
    public int titleRes;
    public int notifyId;
    public long delay;
    public int functionInterval;
    public int notificationInterval;
    public SceneTimeUnit timeUnit = SceneTimeUnit.DAYS;

    public static SceneItemBuilder newBuilder() {
        return new SceneItemBuilder();
    }

    public static class SceneItemBuilder<T> {
        private final SceneItem item = new SceneItem();

        public SceneItemBuilder<T> setKey(String key) {
            item.key = key;
            return this;
        }

        public SceneItemBuilder<T> setBigTitle(String bigTitle) {
            item.bigTitle = bigTitle;
            return this;
        }

        public SceneItemBuilder<T> setSubTitle(String subTitle) {
            item.subTitle = subTitle;
            return this;
        }

        public SceneItemBuilder<T> setButtonText(String buttonText) {
            item.buttonText = buttonText;
            return this;
        }

        public SceneItemBuilder<T> setValue(String value) {
            item.value = value;
            return this;
        }

        public SceneItemBuilder<T> setTag(String tag) {
            item.tag = tag;
            return this;
        }

        public SceneItemBuilder<T> setIntent(Intent intent) {
            item.intent = intent;
            return this;
        }

        public SceneItemBuilder<T> setPriority(int priority) {
            item.priority = priority;
            return this;
        }

        public SceneItemBuilder<T> setTitleRes(int titleRes) {
            item.titleRes = titleRes;
            return this;
        }

        public SceneItemBuilder<T> setNotifyId(int notifyId) {
            item.notifyId = notifyId;
            return this;
        }

        public SceneItemBuilder<T> setDelay(long delay) {
            item.delay = delay;
            return this;
        }

        public SceneItemBuilder<T> setFunctionInterval(int functionInterval) {
            item.functionInterval = functionInterval;
            return this;
        }

        public SceneItemBuilder<T> setNotificationInterval(int notificationInterval) {
            item.notificationInterval = notificationInterval;
            return this;
        }

        public SceneItemBuilder<T> setTimeUnit(SceneTimeUnit timeUnit) {
            item.timeUnit = timeUnit;
            return this;
        }

        public SceneItem build() {
            return item;
        }
    }
}
