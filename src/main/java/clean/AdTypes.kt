/*
 * Lists the ad formats the library knows, each paired with the lowercase type string it carries.
 */
package clean

class AdTypes {
    enum class AdType private constructor(val typeName: String) {

        NATIVE_IMAGE("native_image"), NATIVE_VIDEO("native_video"),

        SPLASH("splash_image"),

        INTERSTITIAL_IMAGE("interstitial_image"), INTERSTITIAL_VIDEO("interstitial_video"),

        REWARD_VIDEO("reward_video"),
    }


}
