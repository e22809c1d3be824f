/*
 * Lets the user view and edit a delivery address. On creation it fetches the stored address. City,
 * district and town are then picked one after another from server lists shown in a single-choice
 * dialog. Saving validates the form, sends it, broadcasts the server reply and closes the screen.
 * Each chosen region's name and id sit in paired TextViews, and the id views are the shared state:
 * each id becomes the parent id for the next level's lookup, and the town id is what gets saved. A
 * region must be chosen before its child level can be opened.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址的
 *
 */
public class MyAddrActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_center)
    private TextView topCenter;
    @InjectView(R.id.ll_left)
    private LinearLayout llLeft;//返回

    @InjectView(R.id.ll_addr)
    private LinearLayout llAddr;

    @InjectView(R.id.rl_city)
    private RelativeLayout rlCity;

    @InjectView(R.id.tv_province)
    private TextView tvProvince;
    @InjectView(R.id.tv_city)
    private TextView tvCity;
    /**
     * Holds the chosen city's id. While it is empty the district dialog shows a prompt instead of
     * loading, and validation fails.
     */
    @InjectView(R.id.tv_city_id)
    private TextView tvCityId;

    @InjectView(R.id.rl_area)
    private RelativeLayout rlArea;

    @InjectView(R.id.tv_area)
    private TextView tvArea;
    /**
     * Holds the chosen district's id, which is used as the parent id when the town list is
     * requested.
     */
    @InjectView(R.id.tv_area_id)
    private TextView tvAreaId;

    @InjectView(R.id.rl_town)
    private RelativeLayout rlTown;

    @InjectView(R.id.tv_town)
    private TextView tvTown;
    /**
     * Holds the chosen town's id, which is sent as "townId" when saving.
     */
    @InjectView(R.id.tv_town_id)
    private TextView tvTownId;

    @InjectView(R.id.et_street)
    private EditText street;

    @InjectView(R.id.et_phone)
    private EditText phone;

    @InjectView(R.id.et_name)
    private EditText name;

    @InjectView(R.id.tv_addr)
    private TextView tvAddr;

    @InjectView(R.id.tv_mdaddr)
    private TextView tvMdAddr;

    @InjectView(R.id.ll_addr_save)
    private LinearLayout saveAddr;

    private static final String TAG = "MyAddrActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "init start......");
        init();
    }


    private void init() {

        topCenter.setText("收货地址");
        llLeft.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        rlArea.setOnClickListener(this);
        rlTown.setOnClickListener(this);
        saveAddr.setOnClickListener(this);

        getAddressInfo();
    }

    /**
     * 获取收货地址
     */
    private void getAddressInfo() {
        // The user id comes from the cached base user info. The reply's "addrFlag" decides whether
        // the existing-address block is hidden, or shown and filled from the reply.
        String userId = ApiCache.getBaseUserInfo(mCache).getUser_id();//用户Id
        appAction.getAddr(userId, new ActionCallbackListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                boolean addrFlag = (boolean) data.get("addrFlag");
                if (!addrFlag) {
                    tvMdAddr.setText("详细地址");
                    llAddr.setVisibility(View.GONE);
                } else {
                    llAddr.setVisibility(View.VISIBLE);
                    tvMdAddr.setText("修改详细地址");
                    //有则返回地址信息和联系信息
                    String accept_name = String.valueOf(data.get("accept_name"));
                    name.setText(accept_name);

                    String mobile = String.valueOf(data.get("mobile"));
                    phone.setText(mobile);

                    String addrStr = String.valueOf(data.get("address"));
                    tvAddr.setText(addrStr);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                ToastUtils.showToast(context, message);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_city://地址选择
                // The city list is always requested with this fixed parent id, so the city dialog
                // never reaches the empty-id branch of openDialog.
                openDialog("city", "320000", "选择城市");
                break;
            case R.id.rl_area://地址选择
                // Passes the chosen city id. If no city has been picked the id is empty, and
                // openDialog shows a prompt instead of loading.
                openDialog("area", tvCityId.getText().toString(), "选择区县");
                break;
            case R.id.rl_town://地址选择
                openDialog("town", tvAreaId.getText().toString(), "选择乡镇");
                break;
            case R.id.ll_addr_save://保存地址
                // Nothing is sent unless every check in valiInfo passes, in order.
                boolean vali = valiInfo();
                if (vali) {
                    Map<String, Object> addrMap = new HashMap<String, Object>();
                    addrMap.put("name", name.getText().toString());//联系人
                    addrMap.put("mobile", phone.getText().toString());//联系电话
                    addrMap.put("townId", tvTownId.getText().toString());//乡镇Id

                    // The readable prefix joins the province, city, district and town names with
                    // no separator. For example, names "A", "B", "C" and "D" give "ABCD".
                    String preAddr = tvProvince.getText().toString() + tvCity.getText().toString() + tvArea.getText().toString() + tvTown.getText().toString();
                    addrMap.put("preAddr", preAddr);//省市区乡镇

                    addrMap.put("address", street.getText().toString());//地址
                    addrMap.put("userId", ApiCache.getBaseUserInfo(mCache).getUser_id());//用户Id

                    appAction.saveAreaInfo(addrMap, new ActionCallbackListener<Map<String, Object>>() {
                        @Override
                        public void onSuccess(Map<String, Object> data) {
                            // Only a true "saveFlag" leads to the broadcast and to closing the
                            // screen. A false flag leaves the screen open with no message.
                            boolean saveFlag = (boolean) data.get("saveFlag");
                            if (saveFlag) {

                                //向收货地址发广播
                                Intent intent = new Intent();
                                // The broadcast carries this action, a "params_addr" marker and
                                // the whole server reply map under "addrInfo". Putting the map as
                                // an extra is why it is cast to Serializable.
                                intent.setAction("broadcast_filter");
                                intent.putExtra("broadcast_intent", "params_addr");
                                intent.putExtra("addrInfo", (Serializable) data);
                                sendBroadcast(intent);


                                // The screen closes only after the broadcast has been sent.
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            Log.i(TAG, message);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                break;
        }
    }

    /**
     * 弹对话框选择行政区域
     */
    private void openDialog(final String type, String pid, final String title) {
        // An empty parent id means the level above has not been chosen yet, so no request is made.
        if (pid != null && pid.length() > 0) {
            // The progress dialog is created on first use and reused for later lookups. Both
            // callbacks dismiss it.
            if (pDialog == null) {
                pDialog = new CustomProgressDialog(context, "加载中...");
            }
            pDialog.show();
            appAction.getAreaInfo(pid, new ActionCallbackListener<List<HashMap>>() {
                @Override
                public void onSuccess(List<HashMap> data) {
                    pDialog.dismiss();
                    ConformDialog.setAreaSingleDialog(context, title, data, new DialogCallbackListener<HashMap>() {
                        @Override
                        public void onConform(HashMap map) {
                            // Choosing a city clears the district and town, and choosing a
                            // district clears the town. This keeps a lower level from holding a
                            // choice made under an earlier parent: after city X, district Y and
                            // town Z, picking city W leaves only W set.
                            if ("city".equals(type)) {//城市
                                tvCity.setText(String.valueOf(map.get("areaName")));
                                tvCityId.setText(String.valueOf(map.get("areaId")));
                                tvArea.setText("");
                                tvAreaId.setText("");
                                tvTown.setText("");
                                tvTownId.setText("");
                            } else if ("area".equals(type)) {//区县
                                tvArea.setText(String.valueOf(map.get("areaName")));
                                tvAreaId.setText(String.valueOf(map.get("areaId")));
                                tvTown.setText("");
                                tvTownId.setText("");
                            } else if ("town".equals(type)) {
                                tvTown.setText(String.valueOf(map.get("areaName")));
                                tvTownId.setText(String.valueOf(map.get("areaId")));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    pDialog.dismiss();
                    Log.i(TAG, message);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // A "city" request with an empty id shows nothing, but the fixed id passed from
            // onClick keeps that case from arising.
            if ("area".equals(type)) {
                Toast.makeText(context, "请选择城市", Toast.LENGTH_SHORT).show();
            } else if ("town".equals(type)) {
                Toast.makeText(context, "请选择区县", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * 验证保存的信息
     */
    private boolean valiInfo() {
        // Checks run in form order and stop at the first failure, so each save attempt shows at
        // most one toast.
        String nameStr = name.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        }

        String phoneStr = phone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. Because
        // matches() needs the whole string, "13812345678" passes, while "12812345678" and any
        // 12-digit number fail.
        String telRegex = "[1][34578]\\d{9}";
        if (!phoneStr.matches(telRegex)) {
            Toast.makeText(context, "手机格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }

        String cityId = tvCityId.getText().toString();
        if (cityId == null || cityId.length() <= 0) {
            Toast.makeText(context, "请选择城市", Toast.LENGTH_SHORT).show();
            return false;
        }

        String areaId = tvAreaId.getText().toString();
        if (areaId == null || areaId.length() <= 0) {
            Toast.makeText(context, "请选择区县", Toast.LENGTH_SHORT).show();
            return false;
        }

        String townId = tvTownId.getText().toString();
        if (townId == null || townId.length() <= 0) {
            Toast.makeText(context, "请选择乡镇", Toast.LENGTH_SHORT).show();
            return false;
        }

        String streetStr = street.getText().toString();
        if (TextUtils.isEmpty(streetStr)) {
            Toast.makeText(context, "请输入详细街道", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Up to 50 characters are accepted. A 51-character street is rejected.
        if(streetStr.length() > 50) {
            Toast.makeText(context, "街道地址过长", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_addr;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-runs onCreate with no saved state, which calls init again: the listeners are set again
     * and the address is fetched anew.
     */
    public void refresh() {
        onCreate(null);
    }

}
