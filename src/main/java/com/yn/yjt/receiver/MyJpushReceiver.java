/*
 * Reacts to JPush broadcasts by opening app screens. A custom message titled quickPay opens the
 * exchange-finish screen, and a received notification sets a new-message flag in ACache and may
 * open that same screen. An opened notification is routed by its pushType extra to an order,
 * white-bar, goods or web screen. Registration-ID broadcasts are ignored, and other actions are
 * only logged. Each intent gets FLAG_ACTIVITY_NEW_TASK because a receiver context is not an
 * Activity.
 */
package com.yn.yjt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yn.yjt.model.MessageItemModel;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.WdddActivity;
import com.yn.yjt.ui.WebActivity;
import com.yn.yjt.ui.YfqActivity;
import com.yn.yjt.ui.mywallet.ExchangeFinishActivity;
import com.yn.yjt.ui.mywallet.WhiteBarActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.StringUtils;

import java.util.List;

public class MyJpushReceiver extends BroadcastReceiver {

	private List<MessageItemModel> lstMessage;
	private ACache mCache;// 缓存对象

	private static final String TAG = "MyJpushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		// Fetched on every broadcast, before any branch runs; only the notification-received
		// branch writes to it.
		mCache = ACache.get(context);
		Bundle bundle = intent.getExtras();
		Log.i(TAG, "onReceive - " + intent.getAction());

		// The empty branch keeps registration-ID broadcasts out of the unhandled-intent log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.i(TAG, "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			JSONObject msgObj;
			// Text that fastjson cannot parse throws a RuntimeException and is treated like a null
			// result, which ends handling with nothing shown.
			try {
				msgObj = JSON.parseObject(msg);
			} catch (RuntimeException e) {
				msgObj = null;
			}
			if (msgObj == null) {
				return;
			}
			String quickpid = msgObj.getString("title");

			String amount = msgObj.getString("alert");

			// Only the title quickPay opens a screen. For example,
			// {"title":"quickPay","alert":"10.00"} starts ExchangeFinishActivity with amount
			// "10.00" and getorpay 0; any other title is dropped.
			if (("quickPay".equals(quickpid))) {
				Intent intents = new Intent(context,
						ExchangeFinishActivity.class);
				intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intents.putExtra("amount", amount);
				intents.putExtra("getorpay", 0);
				context.startActivity(intents);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.i(TAG, "收到了通知");

			// The string "1" is stored for every received notification, quickPay ones included,
			// before loadData decides whether to open a screen.
			mCache.put("have_new_message", "1");

			loadData(bundle, context);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			Log.i(TAG, "用户点击打开了通知");

			String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);

			// 自定义参数处理
			JSONObject jsonObj = JSON.parseObject(extraJson);

			Log.i(TAG, "用户点击打开了通知 " + jsonObj);
			// A notification without extras stops here.
			if (jsonObj == null) {
				return;
			}

			// 统一处理，排除自定义参数
			String pushPageKey = jsonObj.getString("pushPageKey");
			// Opened quickPay notifications are skipped because loadData already launched the
			// exchange screen when they arrived.
			if (pushPageKey != null && pushPageKey.equals("quickPay")) {
				return;
			}

			String pushType = jsonObj.getString("pushType");
			// A missing or empty pushType, or any code outside 1 to 11, opens nothing.
			if (!StringUtils.isEmpty(pushType)) {
				switch (pushType) {
				case "2":
				case "3":
				{
					Intent wdIntent = new Intent(context, WdddActivity.class);
					wdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(wdIntent);
				}
					break;
				case "4":
				case "5": {
					Intent wdIntent = new Intent(context, WdddActivity.class);
					// Codes 4 and 5 open the same order screen as 2 and 3, but with yqxFlag set to
					// true.
					wdIntent.putExtra("yqxFlag", true);
					wdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(wdIntent);
				}
					break;
				case "6":
				case "7": {

					Intent whiteIntent = new Intent(context,
							WhiteBarActivity.class);
					whiteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(whiteIntent);
				}
					break;
				case "1": {
					Intent yfqIntent = new Intent(context, YfqActivity.class);
					yfqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(yfqIntent);
				}
					break;
				case "8": {
					// Code 8 passes extraKey as goodsId; for example, extraKey "123" opens
					// GoodsActivity with goodsId "123".
					String extrakey = jsonObj.getString("extraKey");
					Intent intent1 = new Intent(context, GoodsActivity.class);
					intent1.putExtra("goodsId", extrakey);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
					break;
				case "9": {
					String id = jsonObj.getString("extraKey");
					Intent intent1 = new Intent(context, WebActivity.class);
					// Code 9 uses direction 4 with article_id, while codes 10 and 11 use direction
					// 5 with orderNo; both values come from extraKey.
					intent1.putExtra("direction", 4);
					intent1.putExtra("article_id", id);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
					break;
				case "10":
				case "11": {
					Intent intent1 = new Intent(context, WebActivity.class);
					String id = jsonObj.getString("extraKey");
					intent1.putExtra("direction", 5);
					intent1.putExtra("orderNo", id);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
					break;
				default:
					break;
				}
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Opens the exchange-finish screen with the alert text as amount when either the notification
	 * title or the extras' pushPageKey equals quickPay. A null bundle or any other notification
	 * does nothing. Extras that parse to null leave pushPageKey null, so only the title is
	 * checked.
	 */
	private void loadData(Bundle bundle, Context context) {
		if (bundle != null) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);

			JSONObject extra = JSON.parseObject(extraStr);

			String pushPageKey = extra != null ? extra.getString("pushPageKey") : null;

			Log.i(TAG, "收到了通知" + extra);
			if (("quickPay".equals(title) || "quickPay".equals(pushPageKey))) {
				Intent intent = new Intent(context,
						ExchangeFinishActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.putExtra("amount", message);
				intent.putExtra("getorpay", 0);
				context.startActivity(intent);
			}
		}
	}
}
