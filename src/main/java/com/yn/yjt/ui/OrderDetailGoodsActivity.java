/*
 * Shows the detail of one order, its goods list and amount, loaded once at creation for the order
 * number given in the launching intent. onCreate runs init (dialog, intent, empty list), initView
 * (title, hidden right button), initClick (back icon) and initData in that order. initData calls
 * appAction.getOrderDetail. A successful reply fills the list view and the price, and a failed one
 * shows a message and closes the screen.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.OrderDetailGoodsAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.bean.GoodsInfoBean;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGoodsActivity extends BaseActivity implements View.OnClickListener {


	private Intent dIntent;
	private String orderNo;
	/**
	 * Goods shown in the list view, emptied and refilled from each successful detail reply.
	 */
	List<GoodsInfoBean> olList;

	@InjectView(R.id.tv_order_price)
    private TextView realPrice;
	@InjectView(R.id.tv_order_username)
	private TextView userName;
	@InjectView(R.id.tv_order_usertel)
	private TextView userTel;
	@InjectView(R.id.tv_order_user_address)
	private TextView userAddress;
	@InjectView(R.id.tv_order_list_goods_dispatchMethod)
    private TextView dispatchMethod;
	@InjectView(R.id.tv_order_list_goods_payment)
    private TextView payment;
	@InjectView(R.id.tv_order_list_goods_coupon)
    private TextView coupon;
	@InjectView(R.id.tv_order_list_goods_total_price)
    private TextView totalPrice;
	
	
	
	@InjectView(R.id.lv_order_goods_list)
	private ListView lvOrderList;
    private OrderDetailGoodsAdapter olAdapter;

    @InjectView(R.id.id_left_center)
	private TextView titleTextView;
	@InjectView(R.id.id_right)
	private TextView rightTextView;
	@InjectView(R.id.iv_back)
	private ImageView ivImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
        initView();
        initClick();
        initData();
	}
	
	private void init() {
        if(pDialog==null){
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
		dIntent = getIntent();
		// The order number from the "orderNo" extra is the only key sent with the detail request.
		orderNo = dIntent.getStringExtra("orderNo");
		olList = new ArrayList<GoodsInfoBean>();
	}

	private void initView() {
		titleTextView.setText("订单详情");
		rightTextView.setVisibility(View.GONE);
	}

	private void initClick() {
		ivImageView.setOnClickListener(this);
	}

	private void initData() {
		getOrderDetail();
	}
	
	private void getOrderDetail() {
		try { 
			appAction.getOrderDetail(orderNo, new ActionCallbackListener<OrderListBean>() {
							@Override
							public void onSuccess(OrderListBean data) {
                                // Clears first so the list holds only the goods of this reply,
                                // then copies each goods entry in reply order.
                                olList.clear();
								List<GoodsInfoBean> olNow = data.getGoods_info();
								for (GoodsInfoBean ol : olNow) {
									olList.add(ol);
								}
								// A new adapter over olList is built and set on the list view on
								// every successful reply.
								olAdapter = new OrderDetailGoodsAdapter(context,olList);
								lvOrderList.setAdapter(olAdapter);
								realPrice.setText(data.getOrderAmount());
							}

							@Override
							public void onFailure(int errorEvent, String message) {
								// Any failure shows a fixed message and closes the screen,
								// returning the user to the previous one.
								Toast.makeText(context, "查看订单详情失败，请重新查看。",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_goods_detail;
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled. Other ids pass through the switch with no action.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}

	}
}
