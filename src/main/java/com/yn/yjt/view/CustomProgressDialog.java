/*
 * A progress dialog showing the given message that Back can cancel but a touch outside cannot.
 */
package com.yn.yjt.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
