/*
 * Holds a shared static int and forwards config-value reads to the push manager's configuration.
 */
package clean;

public class PushConstants {
    public static int value;

    public static class ConfigHolder {
        public static int getConfigValue(){
            return  PushManager.getConfig().getConfigValue();
        }
    }
}
