/*
 * Shows a sign-in calendar for the current month, with marked days taken from the launching
 * intent, and lets the user sign in by tapping an image. When the intent's "true" extra is "1",
 * its state, point and signTimes extras set the signed image, the points text and the dates handed
 * to the shared DPCManager before the picker is drawn. A tap disables the image and calls signIn.
 * On success, the returned points and sign times replace the shown ones and the picker decor is
 * redrawn.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.test.sign_calender.DPCManager;
import com.test.sign_calender.DPDecor;
import com.test.sign_calender.DatePicker2;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.SignInfo;
import com.yn.yjt.model.SignTime;
import com.yn.yjt.model.UserBaseInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.ll_back)
	private LinearLayout llBack;
	@InjectView(R.id.id_right_center)
	private TextView tvCenter;
	@InjectView(R.id.iv_sign)
	private ImageView imgSign;
	@InjectView(R.id.tv_point)
	private TextView textPoint;
	@InjectView(R.id.main_dp)
	private DatePicker2 picker;
	private String point = "";
	/**
	 * "1" means already signed and shows the signed image; stays "0" when the intent does not
	 * supply a state.
	 */
	private String state = "0";
	private String isTrue;
	private DPCManager dpcManager;
	private List<SignTime> signTimes = new ArrayList<SignTime>();
	private String userId;
	/**
	 * Dates from the intent's signTimes extra, handed to the decor cache in pickerSetting.
	 */
	private List<String> date = new ArrayList<String>();

	private static final String TAG = "SignActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The launching intent must supply the "true" extra, because the comparison is called on
		// its value.
		isTrue = intent.getStringExtra("true");
		if (isTrue.equals("1")) {
			state = intent.getStringExtra("state");
			point = intent.getStringExtra("point");
			// The date list stays empty when the extra is absent.
			if (null != intent.getStringArrayListExtra("signTimes")) {
				date.addAll(intent.getStringArrayListExtra("signTimes"));
			}
		}
		init();
	}

	private void init() {
		// pickerSetting runs first so the decor cache holds the passed dates before the picker
		// shows them. userId stays null when no user object is cached.
		pickerSetting();
		UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
		if (userInfo != null) {
			userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
		}
		llBack.setOnClickListener(this);
		tvCenter.setText("签到");
		if (state.equals("1")) {
			imgSign.setImageResource(R.mipmap.qiandao_y);
		}
		textPoint.setText("积分总数:" + point);
		imgSign.setOnClickListener(this);
	}

	/**
	 * Replaces the decor cache with the server's sign times, installs the decor again and
	 * invalidates the picker so it redraws with the new marks.
	 */
	private void showSignDate(List<SignTime> signTimes) {
		List<String> temp = new ArrayList<String>();
		for (SignTime signTime : signTimes) {
			temp.add(signTime.getTime());
		}
		dpcManager.clearnDATE_CACHE();
		dpcManager.setDecorBG(temp);
		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.RED);
				InputStream is = getResources().openRawResource(R.raw.ic_launcher);
				Bitmap mBitmap = BitmapFactory.decodeStream(is);
				closeQuietly(is);
				// Centres the bitmap on the cell: for a cell centred at x=50 and a 40-pixel-wide
				// bitmap, drawing starts at x=30. The raw resource is decoded again on each call.
				canvas.drawBitmap(mBitmap, rect.centerX() - mBitmap.getWidth() / 2.0F, rect.centerY() - mBitmap.getHeight() / 2.0F,
						paint);
			}
		});

		picker.invalidate();
	}

	private void loadData() {
		appAction.signIn(userId, new ActionCallbackListener<SignInfo>() {
			@Override
			public void onSuccess(SignInfo data) {
				imgSign.setImageResource(R.mipmap.qiandao_y);
				// Both callbacks re-enable the image so the user can tap again. The success path
				// shows the returned point value on its own and redraws only when data is present.
				imgSign.setEnabled(true);
				if (data != null) {
					textPoint.setText(data.getPoint());
					showSignDate(data.getSignTimes());
				}
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				Log.i(TAG, message);
				imgSign.setEnabled(true);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void pickerSetting() {
		dpcManager = DPCManager.getInstance();
		dpcManager.clearnDATE_CACHE();
		dpcManager.setDecorBG(date);
		picker.setFestivalDisplay(false);
		picker.setHolidayDisplay(false);
		picker.setDeferredDisplay(false);
		// 设置起始时间
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March (2) becomes 3 before it is passed to the picker.
		int mMonth = c.get(Calendar.MONTH) + 1;
		picker.setDate(mYear, mMonth);
		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.RED);
				InputStream is = getResources().openRawResource(R.raw.ic_launcher);
				Bitmap mBitmap = BitmapFactory.decodeStream(is);
				closeQuietly(is);
				canvas.drawBitmap(mBitmap, rect.centerX() - mBitmap.getWidth() / 2.0F, rect.centerY() - mBitmap.getHeight() / 2.0F,
						paint);
			}
		});
	}

	private static void closeQuietly(InputStream is) {
		// A failed close is only logged, and drawing goes on with the decoded bitmap.
		try {
			is.close();
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_sign;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_sign:
			// The signed image is shown once the request succeeds; taps are ignored while it runs.
			imgSign.setEnabled(false);
			loadData();
			break;

		default:
			break;
		}
	}

}
