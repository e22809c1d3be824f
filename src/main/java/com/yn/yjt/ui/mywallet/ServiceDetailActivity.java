package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.OrderItemModel;
import com.yn.yjt.model.SaveOrderModel;
import com.yn.yjt.model.ServiceItemDetailModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.DensityUtil;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.InfoItemView;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order form for one service product. It builds one InfoItemView row per attribute and fills
 * values through dialogs or ModifyContentActivity. It then either forwards to payment or saves the
 * order.
 */
public class ServiceDetailActivity extends BaseActivity {
    private static final String TAG = "ServiceDetailActivity";
    @InjectView(R.id.iv_back)
    private LinearLayout llBack;
    @InjectView(R.id.id_center)
    private TextView tvTitle;
    @InjectView(R.id.id_right)
    private TextView btOk;
    @InjectView(R.id.ll_service_detail)
    private LinearLayout llServiceDetail;
    private String proId;

    @InjectView(R.id.ll_party_info)
    LinearLayout memberInfo;

    @InjectView(R.id.tv_select_member)
    private TextView tvSelectMember;

    /**
     * Holds the text returned by the member picker. saveOrder reads it only for user type 2.
     */
    private String memberNo;

    private List<ServiceItemDetailModel> lstOrderItem;


    private boolean isPay;

    private int memberType;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. init creates pDialog and reads proId and memberType, which initView
        // and initServiceDetail both use.
        init();
        initView();
        initServiceDetail();
    }

    private void init() {
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        isPay = getIntent().getBooleanExtra("isPay", false);
        proId = StringUtils.getString(getIntent().getStringExtra("proId"),"");
        memberType = ApiCache.getUserType(mCache);
        title = StringUtils.getString(getIntent().getStringExtra("proName"),"");
    }

    private void initView() {

        // The member row is shown only for user type 2. Other types order under the cached member
        // number.
        if (memberType != 2) {
            memberInfo.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validInput()) {
                    if (isPay) {
                        Intent intent = new Intent(context, PaymentDetailActivity.class);
                        intent.putExtra("proName",title);
                        intent.putExtra("proId",proId);
                        if (memberType == 2) {
                            intent.putExtra("serviceMember", tvSelectMember.getText().toString());
                        }
                        Bundle bundle = new Bundle();
                        // The cast requires the list returned by getServiceDetails to be a
                        // Serializable implementation.
                        bundle.putSerializable("lstOrderItem",(Serializable) lstOrderItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }else {
                        ConformDialog.setSystemDialog(context,"确定提交订单吗？","提交订单",new DialogCallbackListener<Void>() {
                            @Override
                            public void onConform(Void data) {
                                saveOrder();
                            }
                        });
                    }
                }
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected boolean validInput() {

        if (memberType == 2 && tvSelectMember.getText().toString().isEmpty()) {
            Toast.makeText(context, "社员号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (lstOrderItem == null) {
            return false;
        }
        // Every row must have a value. Rows are checked in display order, and only the first empty
        // one is reported.
        for (int i = 0; i < llServiceDetail.getChildCount(); i++){
            InfoItemView infoItemView = (InfoItemView) llServiceDetail.getChildAt(i);
            if (infoItemView.getTV_Middle_Text().isEmpty()) {
                Toast.makeText(context, infoItemView.getTV_Left().toString()+"不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    protected void saveOrder() {
        Map<String,String> map = new HashMap<>();

        SaveOrderModel paramOrder = new SaveOrderModel();
        paramOrder.setSproId(proId);
        if (ApiCache.getUserType(mCache) == 2) {
            // Splitting on runs of parentheses turns "Name(12345)" into ["Name", "12345"], so the
            // text inside the first parentheses is used. A value without parentheses stays whole.
            // memberNo is overwritten, so a repeated save reuses the extracted part.
            String[] parts = memberNo.split("[()]+");
            if (parts.length > 1) {
                memberNo = parts[1];
            }
            paramOrder.setMemberNo(memberNo);
            paramOrder.setAgentMemberNo(ApiCache.getMemberNo(mCache));
        }else {
            paramOrder.setMemberNo(ApiCache.getMemberNo(mCache));
            paramOrder.setAgentMemberNo("");
        }

        // Details keep the attribute order of lstOrderItem.
        List<KeyValueModel> details = new ArrayList<>();
        for (int i = 0; i < lstOrderItem.size(); i++) {
            KeyValueModel keyValue = new KeyValueModel();
            keyValue.setAttrName(lstOrderItem.get(i).getAttrKey());
            keyValue.setAttrValue(lstOrderItem.get(i).getAttrValue());
            details.add(keyValue);
        }
        paramOrder.setDetails(details);

        String jsonString = JSON.toJSONString(paramOrder);

        Log.i(TAG, jsonString);

        map.put("order",jsonString);

        pDialog.show();

        appAction.saveOrder(map, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String orderId) {
                pDialog.hide();

                String strOrderId = StringUtils.getString(orderId,"");
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", strOrderId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.hide();
                // Only errorEvent 0 shows a toast; other failures are only logged.
                if (errorEvent == 0) {
                    Toast.makeText(ServiceDetailActivity.this.context, message, Toast.LENGTH_SHORT).show();
                }
                Log.w(TAG, message);
            }
        });
    }

    private void initServiceDetail() {

        pDialog.show();
        appAction.getServiceDetails(proId, new ActionCallbackListener<List<ServiceItemDetailModel>>() {
            @Override
            public void onSuccess(List<ServiceItemDetailModel> data) {
                pDialog.hide();
                lstOrderItem = data;
                // Rows are rebuilt from scratch so child i always matches lstOrderItem item i.
                // setListener, addDialogTip and onActivityResult rely on that index match.
                llServiceDetail.removeAllViews();
                for (final ServiceItemDetailModel s : lstOrderItem) {
                    OrderItemModel item = new OrderItemModel();
                    // Each row is 40dp high with a 0.5dp gap above it.
                    LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context, 40));
                    lpParam.topMargin = DensityUtil.dip2px(context, 0.5);
                    final InfoItemView llServiceDetailItem = new InfoItemView(context);
                    if (s.isTransact()) {
                        item.setbTransAmount(true);
                    }
                    item.setKey(s.getAttrKey());
                    item.setTransType("现金支付");
                    llServiceDetailItem.setTV_Left(s.getAttrKey());
                    llServiceDetailItem.setLayoutParams(lpParam);
                    llServiceDetail.addView(llServiceDetailItem);
                    Log.i(TAG, s.toString());
                }

                setListener();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.hide();
                if(errorEvent==0) {
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
                Log.w(TAG, message);
            }
        });

    }

    private void setListener() {
        for (int i = 0; i < llServiceDetail.getChildCount(); i++) {
            // The row index doubles as the request code for ModifyContentActivity, so the result
            // returns to the same row. It stays apart from SELECT_MEMBER_CODE (0x1000 = 4096)
            // while there are fewer than 4096 rows.
            final int backCode = i;
            final InfoItemView infoItemView = (InfoItemView) llServiceDetail.getChildAt(i);
            final ServiceItemDetailModel item = lstOrderItem.get(i);
            // Captured once here, so the choice list stays the original option string even after a
            // selection overwrites attrValue.
            final String value = StringUtils.getString(item.getAttrValue(),"");

            infoItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!item.isInputType()) {
                        // Options are comma-separated, e.g. "A,B,C" offers three choices.
                        String[] data = value.split(",");
                        addDialogTip(item.getItemType(),data, backCode);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context,ModifyContentActivity.class);
                        String title = StringUtils.getString(infoItemView.getTV_Left(),"");
                        intent.putExtra("title", title);
                        intent.putExtra("editText",StringUtils.getString(infoItemView.getTV_Middle_Text(),""));
                        intent.putExtra("validType",StringUtils.getString(item.getValiType(),""));
                        startActivityForResult(intent, backCode);
                    }

                }
            });
        }

        tvSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isMemberRep",false);
                intent.setClass(context,MemberSelectActivity.class);
                startActivityForResult(intent,SELECT_MEMBER_CODE);
            }
        });
    }

    private final int SELECT_MEMBER_CODE = 0x1000;

    protected void addDialogTip(String itemType, String[] data, final int index) {
        // A null itemType opens nothing. Its first character picks the dialog: '1' single choice,
        // '2' multiple choice, '3' date. Any other character does nothing.
        if (null == itemType) {
            return;
        }
        final InfoItemView infoItemView = (InfoItemView) llServiceDetail.getChildAt(index);
        switch (itemType.charAt(0)) {
            case '1':
                ConformDialog.setSingleDialog(context,"请选择",data,new DialogCallbackListener<String>() {
                    @Override
                    public void onConform(String data) {
                        infoItemView.setTV_Middle(data);
                        lstOrderItem.get(index).setAttrValue(data);
                    }
                });
                break;
            case '2':
                ConformDialog.setMultiDialog(context,"请选择",data,new DialogCallbackListener<List<String>>() {
                    @Override
                    public void onConform(List<String> data) {
                        // Joins the selections with commas and no trailing comma, e.g. ["A","B"]
                        // gives "A,B". An empty selection gives "".
                        String content = "";
                        for (int i = 0; i < data.size(); i++) {
                            if (i < data.size() - 1) {
                                content = content + data.get(i) + ",";
                            }else {
                                content =content + data.get(i);
                            }
                        }
                        infoItemView.setTV_Middle(content);
                        lstOrderItem.get(index).setAttrValue(content);
                    }
                });
                break;
            case '3':
                ConformDialog.setDateDialog(context, new DialogCallbackListener<String>() {
                    @Override
                    public void onConform(String data) {
                        infoItemView.setTV_Middle(data);
                        lstOrderItem.get(index).setAttrValue(data);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"requestCode = "+requestCode);
        // Only RESULT_OK is handled; cancelled screens leave row values unchanged.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                String content = bundle.getString("CONTENT");
                // Any request code other than SELECT_MEMBER_CODE is a row index set in
                // setListener.
                if (requestCode == SELECT_MEMBER_CODE) {
                    memberNo = content;
                    tvSelectMember.setText(content);
                }else {
                    final InfoItemView infoItemView = (InfoItemView) llServiceDetail.getChildAt(requestCode);
                    infoItemView.setTV_Middle(content);
                    lstOrderItem.get(requestCode).setAttrValue(content);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_detail;
    }
}
