/*
 * Maps a push server error code to text: the code followed by a short description. Unlisted codes
 * get the generic unknown-error description; for example 42 gives "42 " plus that text.
 */
package cn.jiguang.file;

/**
 * 推送服务器错误码的说明
 */
public class ErrorCodes {

    public static String getMessage(int code) {
        switch (code) {
            case 1005:
                return code + " 包名与appKey不匹配";
            case 1006:
                return code + " 包名无效";
            case 1007:
                return code + " 设备信息无效";
            case 1008:
                return code + " appKey无效";
            case 1009:
                return code + " appKey与平台不匹配";
            case 10000:
                return code + " 服务器忙，稍后重试";
            case 10001:
                return code + " 注册失败";
            default:
                return code + " 未知错误";
        }
    }
}
