/*
 * Contract for what an analytics setup reads: identity, app key, channel, tags, hosts, token,
 * prefix, version and debug flag.
 */
package org.zenlatec.analytics;

import java.util.List;

public interface AnalyticsConfig {

  String getAppKey();

  String getBackupHost();

  String getChannel();

  String getDeviceId();

  String getHost();

  String getPrefix();

  String getToken();

  List<String> getTags();

  String getUserId();

  int getVersionCode();

  boolean isDebugMode();
}
