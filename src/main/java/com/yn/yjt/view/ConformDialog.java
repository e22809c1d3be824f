/*
 * Static helpers that build and show dialogs and report the user's choice through a
 * DialogCallbackListener. Confirmation dialogs share conform(), which dismisses the dialog and
 * then calls back with null. List pickers share setItemsDialog, which shows labels but returns the
 * value at the same index, so each caller builds labels parallel to its values. The goods dialog
 * instead reads the selection back out of its rendered spec rows, sends a broadcast and then calls
 * back. Cancel buttons get null listeners and simply close.
 */
package com.yn.yjt.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.QRCode;
import com.yn.yjt.R;
import com.yn.yjt.adapter.SpecificationAdapter;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各种确认、选择对话框
 */
public class ConformDialog {

    /**
     * 系统样式的确认对话框，点确定回调
     */
    public static void setSystemDialog(Context context, String title, String message,
            final DialogCallbackListener<Void> callback) {
        // Cancel has no listener, so closing that way never calls back.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", conform(callback))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 自定义内容的确认对话框(确定/取消)
     */
    public static void setDialog(Context context, String title, String message,
            final DialogCallbackListener<Void> callback) {
        // Inflated with no parent; the layout's own title and content views carry the text instead
        // of the builder's title.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_confirm_dialog, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(message);
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", conform(callback))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 只有一个确定按钮的提示对话框
     */
    public static void setConfirmDialog(Context context, String title, String message,
            final DialogCallbackListener<Void> callback) {
        // There is no cancel button; closing with Back gives no callback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", conform(callback))
                .show();
    }

    /**
     * 显示二维码图片，点确定回调
     */
    public static void setDialogImage(Context context, String title, String content,
            final DialogCallbackListener<Void> callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
        // The QR code is generated from content on the calling thread before the dialog is built.
        Bitmap bitmap = QRCode.createQRCode(content, 500);
        ((ImageView) view.findViewById(R.id.iv_dialog_image)).setImageBitmap(bitmap);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("确定", conform(callback))
                .show();
    }

    /**
     * 单选列表，回调选中的文字
     */
    public static void setSingleDialog(Context context, String title, final String[] items,
            final DialogCallbackListener<String> callback) {
        // Labels and values are the same strings, so the tapped text itself comes back.
        setItemsDialog(context, title, items, Arrays.asList(items), callback);
    }

    /**
     * 单选列表，每项为"显示文字,隐藏值"：只显示逗号前的文字，回调整项
     */
    public static void setSingleHideDialog(Context context, String title, final String[] items,
            final DialogCallbackListener<String> callback) {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // Keeps the text before the first comma: "A,102" shows "A" but the callback receives
            // the whole "A,102"; an item without a comma shows in full.
            labels[i] = items[i].split(",")[0];
        }
        setItemsDialog(context, title, labels, Arrays.asList(items), callback);
    }

    /**
     * 多选列表，点确定回调选中的文字
     */
    public static void setMultiDialog(Context context, String title, final String[] items,
            final DialogCallbackListener<List<String>> callback) {
        // Tick state is kept here because the listener only reports changes; every item starts
        // unchecked.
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
                        // Ticked items come back in list order, and an empty list if none are
                        // ticked.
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
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Picker months are 0-based, so month 2 with day 5 formats as "-03-05" after the
                // +1.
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
            // String.valueOf turns a missing areaName into the text "null" rather than failing.
            names[i] = String.valueOf(data.get(i).get("areaName"));
        }
        setItemsDialog(context, title, names, data, callback);
    }

    /**
     * 银行卡单选，显示卡号后四位，回调该卡
     */
    public static void selectCardDialog(Context context, String title, final List<CardReturn.Card> cards,
            final DialogCallbackListener<CardReturn.Card> callback) {
        String[] labels = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            // A null account number becomes the text "null".
            String accNo = String.valueOf(cards.get(i).getAccNo());
            // Numbers longer than four characters show only their last four, so "12345678" shows
            // "(5678)"; shorter ones show whole.
            labels[i] = "银行卡(" + (accNo.length() > 4 ? accNo.substring(accNo.length() - 4) : accNo) + ")";
        }
        setItemsDialog(context, title, labels, cards, callback);
    }

    /**
     * 商品规格、数量选择：确定后以广播 broadcast_filter (broadcast_intent=params) 发出 goodsInfo
     * (goodsSpec, goodsCount, goodsPrice, productId, productsNo, storeNums)，并回调同一map
     *
     * @param goodsMap      商品信息(goodsId, activeId, activeType, sellPrice, productId, productNo, store_nums)
     * @param goodsTypeList 规格分类(specificName, childList)
     */
    public static void selectGoodsTypeDialog(final Context context, Map<String, Object> goodsMap,
            final List<Map<String, Object>> goodsTypeList, final DialogCallbackListener<Map<String, Object>> callback) {
        // A bottom-anchored, full-width dialog without a title bar; the title feature is requested
        // before setContentView, as the platform requires.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_type, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView priceV = (TextView) view.findViewById(R.id.goods_currentPrice);
        final TextView productV = (TextView) view.findViewById(R.id.tv_product_id);
        final TextView productsNoV = (TextView) view.findViewById(R.id.tv_products_no);
        final TextView storeNumsV = (TextView) view.findViewById(R.id.tv_store_nums);
        final TextView countV = (TextView) view.findViewById(R.id.tv_goods_num);
        final ListView listView = (ListView) view.findViewById(R.id.lv_specifiction);

        // 一元购商品价格固定为1
        priceV.setText("1".equals(String.valueOf(goodsMap.get("activeType")))
                ? "1" : String.valueOf(goodsMap.get("sellPrice")));
        // Missing map entries show as the text "null"; the stock text written here later caps the
        // count.
        productV.setText(String.valueOf(goodsMap.get("productId")));
        productsNoV.setText(String.valueOf(goodsMap.get("productNo")));
        storeNumsV.setText(String.valueOf(goodsMap.get("store_nums")));

        // The adapter renders each spec category as a row whose option items carry a selection
        // flag, which the confirm handler reads back.
        SpecificationAdapter adapter = new SpecificationAdapter(context, goodsMap, goodsTypeList);
        listView.setAdapter(adapter);
        // 展开全部规格行，选择是否完整按可见行判断
        adapter.setListViewHeightBasedOnChildren(listView);

        view.findViewById(R.id.btn_goods_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count starts from the layout's text and this button never takes it below 1.
                int count = Integer.parseInt(countV.getText().toString());
                if (count > 1) {
                    countV.setText(String.valueOf(count - 1));
                }
            }
        });
        view.findViewById(R.id.btn_goods_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(countV.getText().toString());
                // Stock is parsed with toInt, so unreadable stock counts as 0 and every press
                // shows the low-stock toast; with stock 3 the count stops at 3.
                if (count < toInt(storeNumsV.getText().toString())) {
                    countV.setText(String.valueOf(count + 1));
                } else {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.btn_goods_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每个规格分类取选中的一项，拼成 "名称:值,名称:值"
                String spec = "";
                int chosen = 0;
                // Reads only the row views currently attached to the list.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    ViewGroup row = (ViewGroup) listView.getChildAt(i);
                    String specName = ((TextView) row.findViewById(R.id.tv_seller_name)).getText().toString();
                    ViewGroup group = (ViewGroup) row.findViewById(R.id.gvg_detail);
                    for (int j = 0; j < group.getChildCount(); j++) {
                        LinearLayout item = (LinearLayout) group.getChildAt(j);
                        // Each option is a LinearLayout whose third child holds "1" when selected
                        // and whose first child holds the shown value; the first selected option
                        // in a row is taken.
                        if ("1".equals(((TextView) item.getChildAt(2)).getText().toString())) {
                            String value = ((TextView) item.getChildAt(0)).getText().toString();
                            // Rows named 颜色 with 红 selected and 尺码 with L selected give
                            // "颜色:红,尺码:L".
                            spec += (spec.length() > 0 ? "," : "") + specName + ":" + value;
                            chosen++;
                            break;
                        }
                    }
                }
                // A row with no selected option leaves chosen below the category count, so the
                // dialog stays open with a prompt.
                if (chosen < goodsTypeList.size()) {
                    Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> goodsInfo = new HashMap<String, Object>();
                goodsInfo.put("goodsSpec", spec);
                goodsInfo.put("goodsCount", countV.getText().toString());
                goodsInfo.put("goodsPrice", priceV.getText().toString());
                goodsInfo.put("productId", productV.getText().toString());
                goodsInfo.put("productsNo", productsNoV.getText().toString());
                goodsInfo.put("storeNums", storeNumsV.getText().toString());

                Intent intent = new Intent();
                intent.setAction("broadcast_filter");
                intent.putExtra("broadcast_intent", "params");
                // The map travels as a Serializable extra, which the HashMap type allows.
                intent.putExtra("goodsInfo", (Serializable) goodsInfo);
                // The broadcast is sent before the dialog closes and before the callback runs.
                context.sendBroadcast(intent);
                dialog.dismiss();
                // The callback receives the same map that was placed in the intent.
                callback.onConform(goodsInfo);
            }
        });
        dialog.show();
    }

    /** 列表单选：显示 labels，回调同位置的 values 项 */
    private static <T> void setItemsDialog(Context context, String title, String[] labels, final List<T> values,
            final DialogCallbackListener<T> callback) {
        // values.get(which) relies on labels and values lining up index for index; there is no
        // cancel button.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConform(values.get(which));
                    }
                })
                .show();
    }

    /** 确定按钮：关掉对话框再回调 */
    private static DialogInterface.OnClickListener conform(final DialogCallbackListener<Void> callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, then calls back with null because Void carries no value.
                dialog.dismiss();
                callback.onConform(null);
            }
        };
    }

    /**
     * Non-numeric text, including "null" and null itself, maps to 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
