package stubserver;

/** 默认支付替身：任何支付都不成功（应用收到它读得懂的失败答复） */
final class UnpaidBilling implements Billing {

    @Override
    public boolean pay(String channel, String orderId, String amount) {
        // Channel, order id and amount are all ignored; a real payment gateway charges the order
        // and can succeed.
        return false;
    }
}
