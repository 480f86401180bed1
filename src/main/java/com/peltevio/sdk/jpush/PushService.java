/*
 * Subclasses JCommonService unchanged, giving the package a concrete service of that type.
 */
package com.peltevio.sdk.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
