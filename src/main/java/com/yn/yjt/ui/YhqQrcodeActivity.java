/*
 * Shows a QR code built from the string passed in the launching intent under the extra "qrCode",
 * and closes the screen when the left header view is tapped; init is called from onCreate after
 * super.onCreate and sets up the dialog, the click listener and the image.
 */
package com.yn.yjt.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.QRCode;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.view.CustomProgressDialog;

public class YhqQrcodeActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.iv_left)
	private TextView ivLeft;
	@InjectView(R.id.tv_center)
	private TextView tvCenter;

	@InjectView(R.id.iv_qr)
	private ImageView ivQr;

	protected CustomProgressDialog pDialog;

	private String qrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(this, "请稍等...");
		}

		ivLeft.setOnClickListener(this);

		qrCode = getIntent().getStringExtra("qrCode");
		// A missing, empty or whitespace-only extra leaves ivQr without an image; otherwise the
		// untrimmed string is encoded, with 500 passed as the size.
		if (qrCode != null && qrCode.trim().length() > 0) {
			Bitmap bitmap = QRCode.createQRCode(qrCode, 500);

			ivQr.setImageBitmap(bitmap);
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_yhq_qrcode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}

	}

}
