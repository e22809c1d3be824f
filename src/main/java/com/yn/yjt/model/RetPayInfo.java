/*
 * Pairs a ResultInfoModel message with a PayInfoModel in one holder. Each is set and read on its
 * own and stays null until set.
 */
package com.yn.yjt.model;

/**
 * 确认订单返回的支付信息
 */
public class RetPayInfo {
    private ResultInfoModel msg;

    private PayInfoModel payInfo;

    public ResultInfoModel getMsg() {
        return msg;
    }

    public void setMsg(ResultInfoModel msg) {
        this.msg = msg;
    }

    public PayInfoModel getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoModel payInfo) {
        this.payInfo = payInfo;
    }

}
