/*
 * Abstract source of three byte segments, key, content and signature, each supplied by a subclass.
 */
package com.cyroza.engine.payload;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * ByteSource是一个抽象类，定义了获取三段数据的抽象方法
 */
public abstract class ByteSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取密钥数据段
     */
    public abstract byte[] getKeyBytes();

    /**
     * 获取content数据段
     */
    public abstract byte[] getDataBytes();

    /**
     * 获取签名数据段
     */
    public abstract byte[] getSignBytes();
}
