/*
 * Singleton that keeps the latest register and login result codes. Each setter overwrites the old
 * value, and both codes start at 0.
 */
package cn.jiguang.core.connection;

/**
 * 记下最近的注册、登录结果码
 */
public class ResultRecorder {
    private static final ResultRecorder instance = new ResultRecorder();
    private int registerCode;
    private int loginCode;

    public static ResultRecorder getInstance() {
        return instance;
    }

    public void setRegisterCode(int code) {
        registerCode = code;
    }

    public void setLoginCode(int code) {
        loginCode = code;
    }
}
