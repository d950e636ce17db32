/*
 * Callbacks for connectivity changes; the connected callback passes the network type.
 */
package com.gu.baselibrary.netstatus;

import com.gu.baselibrary.utils.NetUtils;

/**
 * 网络连接状态变化的回调
 */

public interface NetStatusListener {
    void onNetDisConnected();
    void onNetConnected(NetUtils.NetType type);
}
