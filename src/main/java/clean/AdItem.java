/*
 * Describes one ad source: the adapter class that serves it, its pid, its ad type and the request
 * limit used when loading it. parseConfig fills adPid, adType and typeName from a small JSON
 * string and the class name, while setClassName derives simpleName; the parser sets the other
 * fields one by one. Loader strategies then copy pid, class, source and request limit from the
 * item onto each request session.
 */
package clean;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdItem {
    private String adName;//广告名称
    private String adAlias;
    private AdSourceType adType;//广告类型
    private String sourceName;
    private String className;
    private String simpleName;
    private String typeName;
    private String adPid;//广告Pid
    private String extraId;
    private String adKey;
    private long lifetime;
    private long duration;
    private int priority;//广告优先级
    private int showCount;//广告展示次数
    private int maxRequests;

    public AdItem(){}

    public String getAdName(){
        return adName;
    }

    public void setAdName(String adName){
        this.adName=adName;
    }

    public String getSourceName(){
        return sourceName;
    }

    public void setSourceName(String sourceName){
        this.sourceName=sourceName;
    }

    public String getClassName(){
        return className;
    }

    public void setClassName(String className){
        this.className=className;
        // simpleName is derived only here, so it always matches the last className set.
        this.simpleName = extractSimpleName(className);
    }

    public String getAdAlias(){
        return adAlias;
    }

    public void setAdAlias(String adAlias){
        this.adAlias=adAlias;
    }

    public long getDuration(){
        return duration;
    }

    public void setDuration(long duration){
        this.duration=duration;
    }

    public void setLifetime(long lifetime){
        this.lifetime=lifetime;
    }

    public int getPriority(){
        return priority;
    }

    public void setPriority(int priority){
        this.priority=priority;
    }

    public int getShowCount(){
        return showCount;
    }
    public void setShowCount(int showCount){this.showCount=showCount;}
    //typeName
    public void setTypeName(String typeName){
        this.typeName = typeName;
    }

    public String getTypeName(){
        return this.typeName;
    }

    // adPid
    public String getAdPid(){
        return adPid;
    }

    // extraId
    public String getExtraId(){
        return this.extraId;
    }

    public void setExtraId(String extraId){
        this.extraId = extraId;
    }

    public String getExtraIdValue(){
        return this.extraId;
    }

    // adKey
    public String getAdKey(){
        return this.adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getSimpleName() {
        return simpleName;
    }

    /**
     * Non-positive values, including the unset default 0, are reported as 1, so every session
     * built from an item gets a request limit of at least one.
     */
    public int getMaxRequests(){
        return maxRequests<=0?1:maxRequests;
    }

    public void setMaxRequests(int maxRequests){
        this.maxRequests=maxRequests;
    }

    /**
     * sourceName is JSON object text such as {"ad_pid": "123"}. It sets adPid, which is empty when
     * the key is missing or blank, and picks the type from ad_type. When ad_type is absent or
     * outside 0 to 4, the type comes from the class name instead. A blank sourceName or the text
     * null goes straight to the class-name fallback.
     */
    public void parseConfig(String className, String sourceName) {
        AdSourceType type = null;
        // Malformed JSON throws before any field is assigned; the exception is swallowed, so
        // adPid, adType and typeName keep their previous values.
        try {
            if(!AdStringUtils.isNullOrEmpty(sourceName)) {
                JSONObject json = new JSONObject(sourceName);
                String pid = json.optString("ad_pid");
                adPid = TextUtils.isEmpty(pid) ? "" : pid;

                int adStyle = json.optInt("ad_type",-1);
                if(adStyle == 0) {
                    type = AdSourceType.TYPE_NATIVE;
                } else if(adStyle == 1) {
                    type = AdSourceType.TYPE_INTERSTITIAL;
                } else if(adStyle == 2) {
                    type = AdSourceType.TYPE_BANNER_300X250;
                } else if(adStyle == 3) {
                    type = AdSourceType.TYPE_REWARD;
                }  else if(adStyle == 4) {
                    type = AdSourceType.TYPE_BANNER_320X50;
                }
            }
            // Checks run in order, so a name holding two of the words takes the first match.
            // LiteBanner must come before Banner: FooLiteBannerAd gives TYPE_BANNER_320X50, but
            // checking Banner first would give 300x250. A name matching none of the words defaults
            // to native.
            if(type == null && !TextUtils.isEmpty(className)) {
                if(className.contains("Native")) {
                    type = AdSourceType.TYPE_NATIVE;
                } else if(className.contains("Interstitial")) {
                    type = AdSourceType.TYPE_INTERSTITIAL;
                } else if(className.contains("LiteBanner")) {
                    type = AdSourceType.TYPE_BANNER_320X50;
                } else if(className.contains("Banner")) {
                    type = AdSourceType.TYPE_BANNER_300X250;
                } else if(className.contains("Reward")) {
                    type = AdSourceType.TYPE_REWARD;
                } else if(className.contains("Splash")) {
                    type = AdSourceType.TYPE_SPLASH;
                } else {
                    type = AdSourceType.TYPE_NATIVE;
                }
            }

            adType = type;
            // typeName is overwritten only when a type was found; with a null type it keeps any
            // earlier value.
            if(type !=null) typeName = type.typeName;
        } catch (Exception e) {
        }
    }

    public AdSourceType getAdType() {
        return adType;
    }
    /**
     * Returns the text after the last dot, so com.x.FooAd gives FooAd, and a name with no dot is
     * returned whole. Any exception gives an empty string, as with a null name or a name of only
     * dots, where split yields no parts.
     */
    private String extractSimpleName(String className) {
        String simpleName = "";
        try {
            String[] classPathParts = className.split("\\.");
            simpleName = classPathParts[classPathParts.length - 1];
        } catch (Exception ignored) {}
        return simpleName;
    }

}
