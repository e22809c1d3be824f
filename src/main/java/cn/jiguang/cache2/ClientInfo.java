/*
 * Process-wide singleton for register and login flags and a client tag.
 */
package cn.jiguang.cache2;

import cn.jiguang.core.GlobalState;

/**
 * 客户端信息：注册、登录标志和客户端标签
 */
class ClientInfo {
    private static final ClientInfo instance = new ClientInfo();
    private short registerFlag;
    private short loginFlag;

    static ClientInfo getInstance() {
        return instance;
    }

    short getRegisterFlag() {
        return registerFlag;
    }

    short getLoginFlag() {
        return loginFlag;
    }

    /** 客户端标签：应用包名 */
    String getClientTag() {
        // Reads GlobalState.packageName on each call and returns an empty string while it is still
        // null.
        return GlobalState.packageName == null ? "" : GlobalState.packageName;
    }
}
