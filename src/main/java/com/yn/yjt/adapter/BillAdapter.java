/*
 * Renders bill rows with a date, an amount and a paid or unpaid status, and turns a tap on a row
 * into navigation. A paid row opens a detail page in DisplayWebActivity, and an unpaid row opens
 * ReturnActivity to repay. The type passed to the constructor decides whether rows are credit
 * bills or single loans. That choice affects both the detail URL and the repayment mode. A
 * single-loan repayment is refused when the loan date equals today's date from getCurrentDate.
 * onDateChange swaps the list and refreshes it, while setData only swaps it.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.model.BillDetailsInfo;
import com.yn.yjt.ui.mywallet.DisplayWebActivity;
import com.yn.yjt.ui.mywallet.ReturnActivity;
import com.yn.yjt.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillAdapter extends BaseAdapter{
    private Context context;
    LayoutInflater inflater;
    private List<BillDetailsInfo> lstBill;

    /**
     * The value "0" treats every row as a credit bill. Any other value treats rows as single
     * loans, which picks the loan detail page, repayment type "1" and the same-day check.
     */
    private String type;
    private String t ;

    /**
     * Replaces the backing list and calls notifyDataSetChanged so the ListView rebinds its rows at
     * once.
     */
    public void onDateChange(List<BillDetailsInfo> lstObj) {
        this.lstBill = lstObj;
        notifyDataSetChanged();
    }

    public BillAdapter(List<BillDetailsInfo> lstBill, Context context,String type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.lstBill = lstBill;
        this.type = type;
    }
    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged before the
     * new rows appear.
     */
    public void setData(List<BillDetailsInfo> data){
        this.lstBill = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return lstBill == null ? 0 : lstBill.size();
    }

    @Override
    public Object getItem(int position) {
        return lstBill.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the views only for a new row. A recycled row gets its views back
        // from the tag set here.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tvMonth = (TextView)convertView.findViewById(R.id.tv_bill_month);
            viewHolder.tvMoney = (TextView)convertView.findViewById(R.id.tv_money);
            viewHolder.llBill = (LinearLayout) convertView.findViewById(R.id.ll_bill);
            viewHolder.tvMoneyState = (TextView)convertView.findViewById(R.id.tv_money_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvMonth.setText(lstBill.get(position).getDate());
        viewHolder.tvMoney.setText("￥" + lstBill.get(position).getBalance());
        // A states value of "0" means paid and shows green text. Any other value is shown as
        // unpaid in red.
        if (lstBill.get(position).getStates().equals("0")) {//已还清
            viewHolder.tvMoneyState.setText("已还清");
            viewHolder.tvMoneyState.setTextColor(Color.parseColor("#3da022"));
        }else {
            viewHolder.tvMoneyState.setText("未还清");
            viewHolder.tvMoneyState.setTextColor(Color.parseColor("#f30407"));

        }
        // The listener is set again on every bind so that a recycled row acts on the position it
        // now shows, not on the one it was first built for.
        viewHolder.llBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lstBill.get(position).getStates().equals("0")){//已还清
                    // A paid credit bill opens the bill record page keyed by sxId and billDate. A
                    // paid single loan opens the loan detail page, keyed by the row's no as dkId.
                    if (type.equals("0")){
                        String url = "http://203.0.113.42:9013/manage/mobile/billRecordPage?sysId=app_yn&sxId="+lstBill.get(position).getSxId()+"&billDate="+lstBill.get(position).getDate();
                        Intent intent = new Intent(context,DisplayWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "账单详情");
                        intent.putExtra("isDirectUrl", true);
                        context.startActivity(intent);
                    }else {//单笔还款
                        String url = "http://203.0.113.42:9013/manage/mobile/loanDetail?sysId=app_yn&dkId="+lstBill.get(position).getNo()+"&billDate="+lstBill.get(position).getDate();
                        Intent intent = new Intent(context,DisplayWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "贷款详情");
                        intent.putExtra("isDirectUrl", true);
                        context.startActivity(intent);
                    }
                }else {
                    // Keeps only the text before the first whitespace. A "yyyy-MM-dd HH:mm" value
                    // becomes its "yyyy-MM-dd" part, which can then be compared with
                    // getCurrentDate.
                    String[] words = lstBill.get(position).getDate().split("\\s+");
                    String loadDate = words[0];
                    String curTime = getCurrentDate();
                    if (type.equals("0")){//信用还款

                        // Credit repayment always starts ReturnActivity with the row's no and type
                        // "0". It has no same-day check.
                        Intent intent = new Intent(context, ReturnActivity.class);
                        intent.putExtra("no", lstBill.get(position).getNo());
                        intent.putExtra("type", "0");
                        context.startActivity(intent);

                    }else {//单笔还款
                        // The strings must match exactly, so the block only applies when the
                        // stored date uses the same yyyy-MM-dd form as getCurrentDate.
                        if (curTime.equals(loadDate)){
                            Toast.makeText(context,"不能当天还款",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(context, ReturnActivity.class);
                            intent.putExtra("no", lstBill.get(position).getNo());
                            intent.putExtra("type", "1");
                            context.startActivity(intent);

                        }
                    }
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvMonth;
        TextView tvMoney;
        LinearLayout llBill;
        TextView tvMoneyState;
    }

    /**
     * 获取当前日期，格式 yyyy-MM-dd
     */
    public   String getCurrentDate(){
        // A new formatter is made on each call. It formats the device's current time in the
        // default time zone.
        SimpleDateFormat df =   new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date()); // new Date()为获取当前系统时间
    }

    /**
     * Values that StringUtils.isBlank reports as blank give 0. Any other text goes to
     * Float.valueOf, which throws NumberFormatException if the text is not numeric.
     */
    private float convertFloat(String value){
        if(!StringUtils.isBlank(value))
            return Float.valueOf(value);
        else
            return 0;
    }
}
