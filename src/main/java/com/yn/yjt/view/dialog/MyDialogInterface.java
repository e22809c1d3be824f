/*
 * Callback pair that showConfirmDialog invokes when its positive or negative button is clicked.
 */
package com.yn.yjt.view.dialog;

import android.content.DialogInterface;

public abstract class MyDialogInterface {
    /*正按钮单击事件*/
    public abstract void onPositiveButton(DialogInterface dialog);

    /*反按钮单击事件*/
    public abstract void onNegativeButton(DialogInterface dialog);
}
