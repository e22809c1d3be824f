/*
 * Shows a searchable grid of government service entries and routes a tap on an entry according to
 * its type. onCreate prepares the list, wires the back button and search box, then loads page 1
 * with an empty name and a progress dialog. loadData asks appAction.getGovernmentSer for services,
 * turns each returned item into a name-and-icon PictureModel in pictures, and showInfos pushes
 * that list into the grid. A tap looks up the item at the same position in lstServiceItem, and
 * isNeedProcess decides whether to open a web page, show a message, ask for login or open
 * ServiceDetailActivity.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.PictureAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.sortListView.ClearEditText;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.model.ResponseServiceInfoModel;
import com.yn.yjt.model.ServiceItemModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GovernmentServiceActivity extends BaseActivity {
    protected static final String TAG = "GovernmentServiceActivity";
    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;
    @InjectView(R.id.id_left_center)
    private TextView tvTitle;
    @InjectView(R.id.filter_edit)
    ClearEditText mClearEditText;
    @InjectView(R.id.gridview_government_service)
    private GridView gridview;
    /**
     * Grid display models, one per item of lstServiceItem and in the same order, which is what
     * lets a grid position index straight into lstServiceItem.
     */
    private List<PictureModel<String>> pictures;
    private PictureAdapter adapter;
    /**
     * Page number sent with every query; set to 1 in init and again before each new search.
     */
    private int requestPage;
    /**
     * Items from the last successful load that returned a list; read by the grid click handler.
     */
    private List<ServiceItemModel> lstServiceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        loadData("", true);
    }

    private void init()
    {
        if(pictures == null)
        {
            pictures = new ArrayList<PictureModel<String>>();
        }
        requestPage = 1;

    }

    private void initView() {
        tvTitle.setText("政务服务");
        llBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Losing focus reruns the search with the box's current text and shows the progress
        // dialog.
        mClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false)
                {
                    requestPage = 1;
                    String str = ((ClearEditText)v).getText().toString();
                    loadData(str, true);
                }
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit reruns the search from page 1 without a dialog, so typing "abc" sends
                // three requests, for "a", "ab" and "abc".
                requestPage = 1;
                String str = s.toString();
                loadData(str,false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void loadData(String serviceName, boolean isShowDialog)
    {
        // A null name logs and loads nothing; an empty string is still sent as a query, as
        // onCreate does.
        if(serviceName == null)
        {
            Log.i(TAG, "serviceName is null");
            return;
        }
        else
        {
            // 接口里会再做 URL 编码，这里原样传
            String serName = serviceName;
            // A dialog is created on every call but shown only when isShowDialog is true; both
            // callbacks hide whatever pDialog holds when they run.
            pDialog = new CustomProgressDialog(context, "加载中...");
            if(isShowDialog)
            {
                pDialog.show();
            }

            appAction.getGovernmentSer( requestPage, serName, new ActionCallbackListener<ResponseServiceInfoModel>() {
                @Override
                public void onSuccess(ResponseServiceInfoModel data) {
                    pDialog.hide();
                    lstServiceItem = data.getLstServiceItem();
                    // A null list leaves the grid, lstServiceItem's display and the click listener
                    // as they were.
                    if(lstServiceItem != null)
                    {
                        // pictures is cleared and refilled in place rather than replaced, then
                        // showInfos either builds the adapter from it or notifies the existing
                        // one.
                        pictures.clear();
                        for(int i=0;i<lstServiceItem.size();i++)
                        {
                            ServiceItemModel item = lstServiceItem.get(i);
                            Log.i(TAG, item.toString());
                            pictures.add(new PictureModel<String>(item.getProName(),item.getIcon()));
                        }
                        showInfos();
                        // The click listener is set again after each successful load, replacing
                        // the previous one.
                        setClickListener();
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    pDialog.hide();
                    // Only error event 0 shows the server message to the user; every failure still
                    // empties the grid.
                    if(0 == errorEvent)
                    {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                    pictures.clear();
                    showInfos();
                    Log.w(TAG, message);
                }
            });
        }
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_government_service;
    }

    protected void setClickListener() {
        // Colour 0 is fully transparent, so pressed cells show no highlight.
        gridview.setSelector(new ColorDrawable(0));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ServiceItemModel item = lstServiceItem.get(position);
                if(isNeedProcess(item))
                {
                    Intent intent = new Intent();
                    intent.setClass(GovernmentServiceActivity.this, ServiceDetailActivity.class);
                    intent.putExtra("isPay",false);
                    intent.putExtra("proId",StringUtils.getString(item.getProId(),""));
                    intent.putExtra("proName",StringUtils.getString(item.getProName(),""));
                    startActivity(intent);
                }
            }

        });
    }
    /**
     * Opens DisplayWebActivity on the given URL as is, with isDirectUrl set.
     */
    private void openWebByUrl(String url, String title){
        Intent intent = new Intent(context, DisplayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        intent.putExtra("isDirectUrl",true);
        startActivity(intent);
    }
    /**
     * Returns true only for type "0" with a logged-in user, the one case where the caller opens
     * ServiceDetailActivity. Type "1" opens the item's method value as a web URL, type "2" shows
     * it as a toast, type "0" without login shows a prompt and opens LoginActivity, and any other
     * type does nothing.
     */
    private boolean isNeedProcess(ServiceItemModel item)
    {
        boolean needProcess = false;
        String proType = item.getProType();
        if(!proType.equals("0")) {
            if (proType.equals("1")) {
                openWebByUrl(item.getMethod(), item.getProName());
            }
            if (proType.equals("2")) {
                Toast.makeText(context, item.getMethod(), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if(!ApiCache.isLoginStatus(mCache)) {
                Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context,LoginActivity.class);
                startActivity(intent);
            }
            else
            {
                needProcess = true;
            }
        }
        return needProcess;
    }

    protected void showInfos() {
        // The adapter is created on the first display only; later calls just notify it that the
        // data changed.
        if (adapter == null)
        {
            adapter = new PictureAdapter(pictures, context);
            gridview.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

}
