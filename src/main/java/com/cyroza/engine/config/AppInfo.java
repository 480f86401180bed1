/*
 * Describes an app through a key, a name and an AppStatus.
 */
package com.cyroza.engine.config;

public interface AppInfo {
    String getKey();

    String getName();

    AppStatus getStatus();
}
