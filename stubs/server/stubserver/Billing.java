package stubserver;

/**
 * 支付替身的接口（代替微信支付、支付宝、银行卡扣款、缴费网关）：每笔支付请求问它付没付成。
 * 默认 {@link UnpaidBilling} 永远未付；只有测试代码可以装上会付款的实现。
 */
public interface Billing {

    /**
     * @param channel 支付路径（如 "o2o/doPay"、"wxpay"、"alipay"、"pay_order"、"reCharge"）
     * @param orderId 订单号或流水号
     * @param amount  金额（元，可能为空）
     * @return 付成了为 true
     */
    boolean pay(String channel, String orderId, String amount);
}
