// Stand-in for the Robust hot-patch runtime (not served by any registry). No patch is ever
// loaded, so proxy answers "not supported" and every guarded method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
