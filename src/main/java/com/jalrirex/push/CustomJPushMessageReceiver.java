package com.jalrirex.push;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 推送消息的接收器
 */
public class CustomJPushMessageReceiver extends JPushMessageReceiver {
}
