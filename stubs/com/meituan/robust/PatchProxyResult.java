// Stand-in for the Robust hot-patch runtime (not served by any registry): no patch is ever loaded.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
