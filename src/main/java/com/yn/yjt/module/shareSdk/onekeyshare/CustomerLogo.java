/*
 * Plain holder pairing a bitmap and a label with a click listener.
 */
package com.yn.yjt.module.shareSdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
