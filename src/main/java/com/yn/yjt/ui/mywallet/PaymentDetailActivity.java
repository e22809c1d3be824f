/*
 * Shows an order summary and a settlement form for a service order, then submits it. onCreate
 * reads the item list from the intent and renders a member row plus one row per item, picking out
 * the transaction amount along the way. It then builds the three settlement rows, which show that
 * amount and set itemMemberRep. The payee comes either from the logged-in staff user or from
 * MemberSelectActivity through onActivityResult. The confirm button checks the payee row and asks
 * for confirmation, then submitOrder posts the order as JSON and opens the order detail screen
 * with the returned id.
 */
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
import com.yn.yjt.model.ServiceItemDetailModel;
import com.yn.yjt.model.SubmitOrderModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.DensityUtil;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.InfoItemView;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDetailActivity extends BaseActivity {

	private static final String TAG = "PaymentDetailActivity";

	// 标题部分
	@InjectView(R.id.iv_back)
	private LinearLayout llBack; // 返回按钮
	@InjectView(R.id.id_center)
	private TextView tvTitle; // 标题
	@InjectView(R.id.id_right)
	private TextView btOk; // 提交订单

	// 显示订单项目
	@InjectView(R.id.ll_order_detail)
	private LinearLayout llOrderDetail; // 订单详情
	/**
	 * Serializable extra "lstOrderItem"; when it is absent neither the order rows nor the
	 * settlement rows are built.
	 */
	private List<ServiceItemDetailModel> lstOrderItem; // 订单项目
	
	/**
	 * Attribute value of the last item flagged as the transaction, empty when none is flagged;
	 * submitOrder copies it into the order's amount.
	 */
	private String transcateAmount; // 交易金额
	/**
	 * Display text of the form "Name(1001)"; submitOrder sends only the part inside the
	 * parentheses.
	 */
	private String payee; // 收款代表
	
	// 结算详情
	@InjectView(R.id.ll_payment_detail)
	private LinearLayout llPaymentDetail;
	/**
	 * The payee row created by initPaymentDetail; validInput reads it and onActivityResult and
	 * initPaymentDetail write its text.
	 */
	private InfoItemView itemMemberRep;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init must come first because both builders read lstOrderItem, and initPaymentDetail must
		// follow initOrderDetail because it displays transcateAmount.
		init();
		initView();
		
		// 总账单
		initOrderDetail();
		
		// 结算详情
		initPaymentDetail();
	}

	private void init() {
		lstOrderItem = (List<ServiceItemDetailModel>) this.getIntent().getSerializableExtra("lstOrderItem");
		payee = "";
	}

	private void initView() {
		// 赋值顶部标题信息
		String title = StringUtils.getString(this.getIntent().getStringExtra("proName"), "");
		tvTitle.setText(title);
		
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submission goes ahead only when the payee row is filled and the user confirms
				// the dialog.
				if (validInput()) {
					ConformDialog.setSystemDialog(context, "确定提交订单吗？", "提交订单", new DialogCallbackListener<Void>() {

						@Override
						public void onConform(Void data) {
								submitOrder();
						}
					});
				}
			}
		});
		
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 PaymentDetailActivity.this.finish();
			}
		});
	}

	protected boolean validInput() {
		// The payee row counts as filled once its middle text is non-empty, whether it was set for
		// a staff user or from the selection screen. A toast duration of 0 is Toast.LENGTH_SHORT.
		boolean rlt = false;
		
		// 判断收款代表是否填写 
		
		if (itemMemberRep.getTV_Middle_Text().isEmpty()) {
			Toast.makeText(context, itemMemberRep.getTV_Left().toString()+"不能为空", 0).show();
		} else {
			rlt = true;
		}
		
		return rlt;
	}

	protected void submitOrder() {
        Map<String, String> map = new HashMap<String, String>();
        SubmitOrderModel paramOrder = new SubmitOrderModel();
        
        //proId:
        String sproId = StringUtils.getString(this.getIntent().getStringExtra("proId"), "");
        paramOrder.setSproId(sproId);
        
        //商城和员工交易 
        if (1 == ApiCache.getUserType(mCache)) {
        	// 商城用户
            paramOrder.setMemberNo(ApiCache.getMemberNo(mCache));
        } else {
        	// 员工用户
        	String memberNo = StringUtils.getString(this.getIntent().getStringExtra("serviceMember"), "");
        	// Splits on runs of parentheses, so "Name(1001)" gives ["Name", "1001"] and the number
        	// is kept, while a value with no parentheses yields one element and is sent unchanged.
        	// Only non-type-1 users take the member number from the serviceMember extra this way;
        	// user type 1 sends the cached member number.
        	String str[] = memberNo.split("[()]+");
    		if (str.length > 1) {
    			memberNo = str[1];
    		}
    		paramOrder.setMemberNo(memberNo);
        }
        
		paramOrder.setAmount(transcateAmount);
		String memberRep = payee;
		
		// The payee is reduced to its bracketed number the same way.
		String str[] = memberRep.split("[()]+");
		if (str.length > 1) {
			memberRep = str[1];
		}
		
        paramOrder.setPayee(memberRep);
        
		// Each item becomes a name/value pair, in the same order as the rows on screen.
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
        // The whole order travels as one JSON string under the "order" key.
        map.put("order", jsonString);

        pDialog = new CustomProgressDialog(context, "加载中...");
        pDialog.show();

        // On success the returned string is passed as orderId to OrderDetailActivity and this
        // screen closes. On failure a message is shown only for error event 0, while every failure
        // is logged.
        appAction.submitOrder(map, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                pDialog.hide();
                Toast.makeText(context, "订单提交成功", 0).show();
                Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", StringUtils.getString(data, ""));
			    
				startActivity(intent);
				PaymentDetailActivity.this.finish();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.hide();
                if (errorEvent == 0) {
                    Toast.makeText(context, message, 0).show();
                }
                Log.w(TAG, message);
            }
        });
	}

	private void initOrderDetail() {
		if (lstOrderItem != null) {
			transcateAmount = "";
			llOrderDetail.removeAllViews();
			
			// Every row is 40 dp high, converted to pixels for the current screen density.
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
			InfoItemView detailItem = new InfoItemView(context);
			detailItem.setLayoutParams(llParams);
			
			// 赋值社员编号，顾客为登录用户编号，员工为输入编号
			detailItem.setTV_Left("社员");
			// This member number is replaced below. User type 1 shows the cached name with the
			// number in parentheses; other types show the serviceMember extra, which submitOrder
			// parses in the same "name(number)" form.
			detailItem.setTV_Middle(ApiCache.getMemberNo(mCache));
			detailItem.setIV_RightInVisible();
			
			// 赋值社员信息
			if (1 == ApiCache.getUserType(mCache)) {
				// 商城用户
				detailItem.setTV_Middle(ApiCache.getMemberName(mCache)+"("+ApiCache.getMemberNo(mCache)+")");
			} else {
				// 员工用户
				detailItem.setTV_Middle(StringUtils.getString(this.getIntent().getStringExtra("serviceMember"), ""));
			}
			
			llOrderDetail.addView(detailItem);
			
			for (int i = 0; i < lstOrderItem.size(); i++) {
				ServiceItemDetailModel item = lstOrderItem.get(i);
				
				// If several items are flagged, each later one overwrites the earlier, so the last
				// flagged value becomes the amount.
				if (item.isTransact()) {
					transcateAmount = item.getAttrValue(); // 获取交易金额
				}
				
				LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
				InfoItemView llServiceDetailItem = new InfoItemView(context);
				llServiceDetailItem.setTV_Left(item.getAttrKey());
				llServiceDetailItem.setTV_Middle(item.getAttrValue());
				
				llServiceDetailItem.setIV_RightInVisible();
				llServiceDetailItem.setLayoutParams(lpParam);
				
				llOrderDetail.addView(llServiceDetailItem);
			}
		}
	}

	private void initPaymentDetail() {
		if (lstOrderItem != null) {
			llPaymentDetail.removeAllViews();
			// Rows are chosen by index: 0 shows the transaction amount, 1 a fixed cash payment
			// label, and 2 the payee row kept in itemMemberRep.
			final String TITLE[] = {"交易金额:", "支付方式:","收款代表:"};
			
			for (int i = 0; i < TITLE.length; i++) {
				LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
				InfoItemView llServiceDetailItem = new InfoItemView(context);
				llServiceDetailItem.setTV_Left(TITLE[i]);
				
				if (i==0) {
					llServiceDetailItem.setTV_Middle(transcateAmount);
				} else if (i==1) {
					llServiceDetailItem.setTV_Middle("现金支付");
				} else {
					// 设置提示
          llServiceDetailItem.setTV_Middle_Hint("点击选择收款代表");
					itemMemberRep = llServiceDetailItem;
				}
				
				llServiceDetailItem.setIV_RightInVisible();
				llServiceDetailItem.setLayoutParams(lpParam);
				
				llPaymentDetail.addView(llServiceDetailItem);
			}
				// A staff user (type 2) is fixed as their own payee and the row is disabled. Other
				// users tap the row to pick a payee, using request code 1.
				if (2 == ApiCache.getUserType(mCache)) {
					// 员工用户
					payee = ApiCache.getMemberName(mCache)+"("+ApiCache.getMemberNo(mCache)+")";
					itemMemberRep.setTV_Middle(payee);
					itemMemberRep.setEnabled(false);
				} else {
					// 商城用户
					itemMemberRep.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("isMemberRep", true);
								intent.setClass(context, MemberSelectActivity.class);
								startActivityForResult(intent, 1);
						}
					});
					
				}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode = " + requestCode);
        // Only RESULT_OK is handled. The selected payee text arrives in the "CONTENT" extra and
        // becomes both the payee field and the row text; the request code is only logged.
        switch (resultCode) {
            case RESULT_OK:
                payee = data.getExtras().getString("CONTENT");
                itemMemberRep.setTV_Middle(payee);
                break;
        }
    }
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_payment_detail;
	}

}
