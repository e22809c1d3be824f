package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身：支付宝 SDK 的 PayTask（该 SDK 不在公开仓库中）。这是计费替身，不收款：
 * payV2 总是答复未支付（resultStatus 4000，result 说明订单未支付）。
 * 测试可把 billing 换成自己的实现（答复已支付的实现只放在测试代码里）。
 */
public class PayTask {

	/** 支付答复：与支付宝结果相同的 resultStatus / result / memo */
	public interface Billing {
		Map<String, String> payV2(String orderInfo);
	}

	/** 默认：未支付 */
	public static final Billing UNPAID = new Billing() {
		@Override
		public Map<String, String> payV2(String orderInfo) {
			Map<String, String> result = new HashMap<String, String>();
			result.put("resultStatus", "4000");
			result.put("result", "未付款：支付宝替身不收款，订单未支付");
			result.put("memo", "订单未支付");
			return result;
		}
	};

	public static volatile Billing billing = UNPAID;

	public PayTask(Activity activity) {
	}

	/** 在子线程调用，与支付宝 SDK 相同 */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		return billing.payV2(orderInfo);
	}
}
