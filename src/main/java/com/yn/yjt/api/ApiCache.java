package com.yn.yjt.api;

import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.UserInfoModel;
import com.yn.yjt.util.ACache;

/**
 * 缓存中的登录用户信息
 */
public class ApiCache {

    /** 以下键也被界面直接读写 */
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_REMEMBER_PWD = "rememberPwd";
    private static final String KEY_BLN_LIMIT = "blnlimit";
    private static final String KEY_USER_BASE_INFO = "user_base_info";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_LOGIN_PASSWORD = "login_password";
    private static final String KEY_BANK_INFO = "bank_info";

    /** 登录用户基本信息，未登录时为空对象 */
    public static UserBaseInfoModel getBaseUserInfo(ACache cache) {
        Object obj = cache.getAsObject(KEY_USER_BASE_INFO);
        if (obj instanceof UserBaseInfoModel) {
            return (UserBaseInfoModel) obj;
        }
        return new UserBaseInfoModel();
    }

    public static UserInfoModel getUserInfo(ACache cache) {
        Object obj = cache.getAsObject(KEY_USER_INFO);
        return obj instanceof UserInfoModel ? (UserInfoModel) obj : null;
    }

    /** 是否已登录 */
    public static boolean isLoginStatus(ACache cache) {
        return "1".equals(cache.getAsString(KEY_LOGIN_STATUS, "0"));
    }

    public static boolean getLoginStatus(ACache cache) {
        return isLoginStatus(cache);
    }

    public static void setLoginStatus(ACache cache, boolean login) {
        cache.put(KEY_LOGIN_STATUS, login ? "1" : "0");
    }

    /** 会员号 */
    public static String getMemberNo(ACache cache) {
        return getBaseUserInfo(cache).getMemberNo();
    }

    /** 会员类型：1商城用户 2员工 */
    public static int getUserType(ACache cache) {
        return getBaseUserInfo(cache).getUserType();
    }

    /** 会员姓名 */
    public static String getMemberName(ACache cache) {
        UserInfoModel userInfo = getUserInfo(cache);
        if (userInfo != null && userInfo.getName() != null) {
            return userInfo.getName();
        }
        return getTel(cache);
    }

    /** 登录手机号 */
    public static String getTel(ACache cache) {
        return cache.getAsString(KEY_USER_NAME, "");
    }

    /** 当前选中的银行卡，没有时为空对象 */
    public static BankInfoModel getBankInfo(ACache cache) {
        Object obj = cache.getAsObject(KEY_BANK_INFO);
        if (obj instanceof BankInfoModel) {
            return (BankInfoModel) obj;
        }
        return new BankInfoModel();
    }

    public static void saveBankInfo(ACache cache, BankInfoModel bankInfo) {
        cache.put(KEY_BANK_INFO, bankInfo);
    }

    /** 短信验证限额 */
    public static String getBlnLimit(ACache cache) {
        return cache.getAsString(KEY_BLN_LIMIT, "");
    }

    /** 是否记住密码 */
    public static boolean isRememberPwd(ACache cache) {
        Object obj = cache.getAsObject(KEY_REMEMBER_PWD);
        return obj instanceof Boolean && (Boolean) obj;
    }

    public static void setLoginPassword(ACache cache, String password) {
        cache.put(KEY_LOGIN_PASSWORD, password);
    }

    public static String getLoginPassword(ACache cache) {
        return cache.getAsString(KEY_LOGIN_PASSWORD, "");
    }
}
