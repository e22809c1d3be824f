/*
 * Classifies a mobile number by regex prefix ranges and returns a code. The constructor trims the
 * number and treats null as empty. matchNum checks the length first and then tries the three
 * patterns in order, returning the code of the first match.
 */
package com.yn.yjt.util;

/**
 * 手机号码运营商判断
 * matchNum(): 1 移动, 2 联通, 3 电信, 4 号段不符, 5 位数不正确
 */
public class TelNumMatch {

    /** 移动号段 */
    private static final String CMCC = "^1(3[4-9]|4[7]|5[0-27-9]|78|8[2-478]|98)\\d{8}$";
    /** 联通号段 */
    private static final String CUCC = "^1(3[0-2]|4[5]|5[56]|66|7[56]|8[56])\\d{8}$";
    /** 电信号段 */
    private static final String CTCC = "^1(33|49|53|7[37]|8[019]|99)\\d{8}$";

    private String num;

    public TelNumMatch(String num) {
        this.num = num == null ? "" : num.trim();
    }

    public int matchNum() {
        // Length is checked before any pattern, so a 10-digit number gives 5 even with a listed
        // prefix, and null (stored as "") also gives 5.
        if (num.length() != 11) {
            return 5;
        }
        // 13812345678 matches 3[4-9] and returns 1; any 11-character string that no pattern
        // accepts, including one with non-digits, falls through to 4.
        if (num.matches(CMCC)) {
            return 1;
        }
        if (num.matches(CUCC)) {
            return 2;
        }
        if (num.matches(CTCC)) {
            return 3;
        }
        return 4;
    }
}
