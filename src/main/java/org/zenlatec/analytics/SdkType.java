/*
 * Three analytics SDK kinds, each carrying a fixed short name that getSdkName returns;
 * Analytics.getInstanceForSdk takes one of them to pick an SDK logger.
 */
package org.zenlatec.analytics;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 埋点SDK类型
 */
public enum SdkType {

    POLARIS("starksdk"),

    CLNSEC("clnsdk"),

    LRDSEC("lrdsdk");

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SDK名称
     */
    private String sdkName;

    SdkType(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * 获取SDK名称
     */
    public String getSdkName() {
        return sdkName;
    }

}
