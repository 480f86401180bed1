/*
 * Plain mutable holder for seven long values with getters and setters; no value is checked or
 * derived from another, and each stays zero until set.
 */
package com.cyroza.engine.security;

import com.meituan.robust.ChangeQuickRedirect;

public final class ScanRange
    {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long count;
    private long fileSize;
    private long index;
    private long length;
    private long limit;
    private long offset;
    private long position;

    public ScanRange()
    	{
    	}

    public final long getCount() {
        return this.count;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final long getIndex() {
        return this.index;
    }

    public final long getLength() {
        return this.length;
    }

    public final long getLimit() {
        return this.limit;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Each setter returns this so calls can chain, for example new
     * ScanRange().setOffset(0).setLength(4096); the last write to a field wins, and no other field
     * changes with it.
     */
    public final ScanRange setCount(long count) {
        this.count = count;
        return this;
    }

    public final ScanRange setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public final ScanRange setIndex(long index) {
        this.index = index;
        return this;
    }

    public final ScanRange setLength(long length) {
        this.length = length;
        return this;
    }

    public final ScanRange setLimit(long limit) {
        this.limit = limit;
        return this;
    }

    public final ScanRange setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public final ScanRange setPosition(long position) {
        this.position = position;
        return this;
    }
}
