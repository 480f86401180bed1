/*
 * Enumerates resource states, each with a lowercase code, and maps a code back to its constant.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum ResourceState {
    FAILURE("failure"),
    TIMEOUT("timeout"),
    UNKNOWN("unknown"),
    DISABLE("disable"),
    WHITE("white"),
    BLACK("black"),
    GREY("grey"),
    ALL("all");

    public static ChangeQuickRedirect changeQuickRedirect;
    private String code;

    ResourceState(String code){
        this.code = code;
    }

    public static ResourceState fromCode(String code){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 1467,
                new Class[]{String.class}, ResourceState.class);
        if (result.isSupported) {
            return (ResourceState) result.result;
        }
        // Exact, case-sensitive match on the stored code in declaration order: "grey" gives GREY,
        // while "Grey" or null gives null. An unrecognised code also gives null rather than
        // UNKNOWN.
        ResourceState[] values = ResourceState.values();
        for(ResourceState entry : values){
            if(entry.code.equals(code)){
                return entry;
            }
        }
        return null;
    }

}
