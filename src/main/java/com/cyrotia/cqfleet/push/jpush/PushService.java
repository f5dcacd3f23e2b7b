/*
 * Empty subclass that inherits all its behavior from JCommonService.
 */
package com.cyrotia.cqfleet.push.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
