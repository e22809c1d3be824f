package com.yn.yjt.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.QRCode;
import com.yn.yjt.R;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 各种确认、选择对话框
 */
public class ConformDialog {

    /**
     * 系统样式的确认对话框，点确定回调
     */
    public static void setSystemDialog(Context context, String title, String message,
            final DialogCallbackListener<Void> callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConform(null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 自定义内容的确认对话框(确定/取消)
     */
    public static void setDialog(Context context, String title, String message,
            final DialogCallbackListener<Void> callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_confirm_dialog, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(message);
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConform(null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 只有一个确定按钮的提示对话框
     */
    public static void setConfirmDialog(Context context, String title, String message,
            final DialogCallbackListener<Void> callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConform(null);
                    }
                })
                .show();
    }

    /**
     * 显示二维码图片，点确定回调
     */
    public static void setDialogImage(Context context, String title, String content,
            final DialogCallbackListener<Void> callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
        Bitmap bitmap = QRCode.createQRCode(content, 500);
        ((ImageView) view.findViewById(R.id.iv_dialog_image)).setImageBitmap(bitmap);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConform(null);
                    }
                })
                .show();
    }

    /**
     * 单选列表，回调选中的文字
     */
    public static void setSingleDialog(Context context, String title, final String[] items,
            final DialogCallbackListener<String> callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConform(items[which]);
                    }
                })
                .show();
    }

    /**
     * 单选列表，每项为"显示文字,隐藏值"：只显示逗号前的文字，回调整项
     */
    public static void setSingleHideDialog(Context context, String title, final String[] items,
            final DialogCallbackListener<String> callback) {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].split(",")[0];
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConform(items[which]);
                    }
                })
                .show();
    }

    /**
     * 多选列表，点确定回调选中的文字
     */
    public static void setMultiDialog(Context context, String title, final String[] items,
            final DialogCallbackListener<List<String>> callback) {
        final boolean[] checked = new boolean[items.length];
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < items.length; i++) {
                            if (checked[i]) {
                                list.add(items[i]);
                            }
                        }
                        callback.onConform(list);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 日期选择，回调 yyyy-MM-dd
     */
    public static void setDateDialog(Context context, final DialogCallbackListener<String> callback) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                callback.onConform(String.format("%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 地区单选，每项显示 areaName，回调该项
     */
    public static void setAreaSingleDialog(Context context, String title, final List<HashMap> data,
            final DialogCallbackListener<HashMap> callback) {
        String[] names = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = String.valueOf(data.get(i).get("areaName"));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConform(data.get(which));
                    }
                })
                .show();
    }

}
