/*
 * Shows a modal two-button confirmation dialog whose title and message sit in a custom inflated
 * layout. showConfirmDialog takes a builder with the filled-in view from getDialogBuilder and adds
 * the two button labels. It routes each click to the matching MyDialogInterface callback, then
 * blocks the search key and back/outside dismissal before showing it, so only a button press
 * closes it.
 */
package com.yn.yjt.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yn.yjt.R;

public class DialogUtils {

    /**
     * 自定义包含双按钮的dialog
     *
     * @param titleContent
     * @param pb
     * @param nb
     * @param mdi
     */
    public static void showConfirmDialog(Context context, String title, String titleContent, String pb, String nb, final MyDialogInterface mdi) {
        AlertDialog.Builder builder = getDialogBuilder(context, title, titleContent);
        // mdi must not be null, since each click calls it directly; the AlertDialog dismisses
        // itself after the click, so the callbacks need not close it.
        builder.setPositiveButton(pb, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mdi.onPositiveButton(dialog);
            }
        });
        builder.setNegativeButton(nb, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mdi.onNegativeButton(dialog);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search key so it does nothing while the dialog is
                // up; every other key goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        // Not cancelable, so a back press or a touch outside does not dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 获取自定义模式对话框的builder
     *
     * @param context
     * @param title        对话框标题值
     * @param titleContent 对话框内容值
     * @return
     */
    private static AlertDialog.Builder getDialogBuilder(Context context, String title, String titleContent) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // 得到加载view
        TextView dialogTitleTextView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        TextView dialogContentTextView = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        dialogTitleTextView.setText(title);
        dialogContentTextView.setText(titleContent);
        return builder;
    }
}
