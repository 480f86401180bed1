/*
 * Abstract base whose one method takes two int counts and does nothing unless overridden.
 */
package com.bytedance.sdk.dp.act;

public abstract class c {
    public void a(int allDumpSize, int installedSize) {
    }
}
