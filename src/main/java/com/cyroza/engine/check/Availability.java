/*
 * One yes-or-no check that implementers answer when asked whether they can be used.
 */
package com.cyroza.engine.check;

/**
 * 可用性检测接口
 */
public interface Availability {
    boolean isAvailable();
}
